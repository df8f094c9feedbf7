/*
 * Holds one death-anniversary entry for a family member, decoded with kotlinx.serialization, where
 * @SerialName maps the snake_case JSON keys onto the Kotlin properties.
 */
package com.zalvino.genealogy.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON lacking a key still decodes: text fields become empty,
 * calendarType becomes "unknown", flags become false, and the ids, nextDate and daysLeft become
 * null.
 */
@Serializable
data class DeathAnniversaryDto(
    @SerialName("member_id") val memberId: Long? = null,
    val name: String = "",
    val relation: String = "",
    val group: String = "",
    val avatar: String = "",
    @SerialName("avatar_url") val avatarUrl: String = "",
    @SerialName("death_text") val deathText: String = "",
    @SerialName("calendar_type") val calendarType: String = "unknown",
    @SerialName("next_date") val nextDate: String? = null,
    @SerialName("days_left") val daysLeft: Int? = null,
    @SerialName("is_today") val isToday: Boolean = false,
    val editable: Boolean = false,
    @SerialName("edit_key") val editKey: String = "",
    @SerialName("memorial_hall_id") val memorialHallId: Long? = null,
    @SerialName("memorial_url") val memorialUrl: String = ""
)
