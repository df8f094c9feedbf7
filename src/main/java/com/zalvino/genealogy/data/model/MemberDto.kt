/*
 * Describes one genealogy member record decoded with kotlinx.serialization, mapping snake_case
 * JSON keys to camelCase properties. It also derives a display label from the two name fields.
 */
package com.zalvino.genealogy.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so missing keys decode to null or to empty lists. Siblings nest
 * full MemberDto objects, while children use MemberChildDto.
 */
@Serializable
data class MemberDto(
    val id: Long? = null,
    @SerialName("zibei_name") val zibeiName: String? = null,
    @SerialName("real_name") val realName: String? = null,
    val generation: Int? = null,
    @SerialName("generation_zibei") val generationZibei: String? = null,
    @SerialName("birth_solar") val birthSolar: String? = null,
    @SerialName("birth_lunar") val birthLunar: String? = null,
    @SerialName("death_solar") val deathSolar: String? = null,
    @SerialName("death_lunar") val deathLunar: String? = null,
    @SerialName("burial_place") val burialPlace: String? = null,
    val wife1: String? = null,
    val wife2: String? = null,
    val wife3: String? = null,
    @SerialName("father_name") val fatherName: String? = null,
    @SerialName("father_id") val fatherId: Long? = null,
    @SerialName("father_real_name") val fatherRealName: String? = null,
    @SerialName("mother_name") val motherName: String? = null,
    @SerialName("grandfather_name") val grandfatherName: String? = null,
    @SerialName("grandfather_id") val grandfatherId: Long? = null,
    val children: List<MemberChildDto> = emptyList(),
    val siblings: List<MemberDto> = emptyList(),
    val phone: String? = null,
    val wechat: String? = null,
    val address: String? = null,
    val email: String? = null,
    val bio: String? = null,
    val description: String? = null,
    val avatar: String? = null,
    val branch: String? = null,
) {
    /**
     * Blank names are dropped and duplicates removed, then the rest are joined with " / ". For
     * example, "A" and "B" give "A / B", and "A" twice gives "A". If both names are null or blank,
     * the result is the fallback "未命名族亲".
     */
    val displayName: String
        get() = listOfNotNull(
            zibeiName?.takeIf { it.isNotBlank() },
            realName?.takeIf { it.isNotBlank() },
        ).distinct().joinToString(" / ").ifBlank { "未命名族亲" }
}
