/*
 * Holds one user account record as it is decoded from or encoded to JSON with
 * kotlinx.serialization, pairing contact and generation details with role, status and birthday
 * settings.
 */
package com.zalvino.genealogy.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field but id and username has a default, so JSON lacking those keys still decodes.
 * SerialName maps the snake_case keys, and memberId is null when its key is absent.
 */
@Serializable
data class UserDto(
    val id: Long,
    val username: String,
    @SerialName("real_name")
    val realName: String = "",
    val phone: String = "",
    val wechat: String = "",
    val email: String = "",
    val address: String = "",
    val generation: String = "",
    @SerialName("generation_zibei")
    val generationZibei: String = "",
    @SerialName("zibei_name")
    val zibeiName: String = "",
    @SerialName("member_id")
    val memberId: Long? = null,
    @SerialName("auto_linked")
    val autoLinked: Boolean = false,
    val role: String = "user",
    val status: String = "pending",
    @SerialName("birthday_enabled")
    val birthdayEnabled: Boolean = true,
    @SerialName("birthday_lead_days")
    val birthdayLeadDays: Int = 1,
    @SerialName("created_at")
    val createdAt: String = ""
)
