/*
 * Holds birthday-reminder settings and relative lists decoded by kotlinx.serialization, with
 * SerialName mapping snake_case JSON keys onto the properties.
 */
package com.zalvino.genealogy.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON lacking a key still decodes: a missing lead_days gives 1,
 * and missing lists come out empty.
 */
@Serializable
data class BirthdayData(
    @SerialName("birthday_enabled") val birthdayEnabled: Boolean = true,
    @SerialName("lead_days") val leadDays: Int = 1,
    @SerialName("allowed_lead_days") val allowedLeadDays: List<Int> = listOf(1, 2, 3),
    val upcoming: List<BirthdayReminderDto> = emptyList(),
    @SerialName("all_relatives") val allRelatives: List<BirthdayReminderDto> = emptyList(),
    @SerialName("missing_birthdays") val missingBirthdays: List<BirthdayReminderDto> = emptyList()
)
