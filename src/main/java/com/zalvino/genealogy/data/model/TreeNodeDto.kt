/*
 * Describes one person in a family tree decoded from snake_case JSON, where every field except id
 * may be absent and children nest recursively to form the subtree.
 */
package com.zalvino.genealogy.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TreeNodeDto(
    val id: Long,
    @SerialName("zibei_name") val zibeiName: String? = null,
    @SerialName("real_name") val realName: String? = null,
    val generation: Int? = null,
    @SerialName("generation_zibei") val generationZibei: String? = null,
    @SerialName("father_name") val fatherName: String? = null,
    val avatar: String? = null,
    val children: List<TreeNodeDto> = emptyList()
) {
    /**
     * Non-blank names are joined by newline, and equal names collapse to one. For example,
     * zibeiName "A" and realName "A" yield "A", while all-null or all-blank names yield the fixed
     * fallback.
     */
    val displayName: String
        get() = listOfNotNull(
            zibeiName?.takeIf { it.isNotBlank() },
            realName?.takeIf { it.isNotBlank() }
        ).distinct().joinToString("\n").ifBlank { "未命名" }
}
