/*
 * Holds birthday reminder settings serialized under snake_case keys.
 */
package com.zalvino.genealogy.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields lack defaults and must be given.
 */
@Serializable
data class ReminderSettingsRequest(
    @SerialName("birthday_enabled")
    val birthdayEnabled: Boolean,
    @SerialName("birthday_lead_days")
    val birthdayLeadDays: Int
)
