/*
 * Holds one birthday reminder entry for kotlinx.serialization, mapping its snake_case JSON keys
 * onto Kotlin properties through SerialName.
 */
package com.zalvino.genealogy.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a JSON object that omits a key still decodes, and that field
 * becomes null, an empty string, false, or "unknown" for calendarType.
 */
@Serializable
data class BirthdayReminderDto(
    @SerialName("member_id")
    val memberId: Long? = null,
    val name: String = "",
    val relation: String = "",
    @SerialName("birthday_text")
    val birthdayText: String = "",
    @SerialName("calendar_type")
    val calendarType: String = "unknown",
    @SerialName("next_date")
    val nextDate: String? = null,
    @SerialName("days_left")
    val daysLeft: Int? = null,
    @SerialName("is_today")
    val isToday: Boolean = false,
    @SerialName("missing_birthday")
    val missingBirthday: Boolean = false,
    val age: Int? = null,
    @SerialName("age_label")
    val ageLabel: String = "",
    val editable: Boolean = false,
    @SerialName("edit_key")
    val editKey: String = "",
)
