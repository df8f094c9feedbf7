/*
 * Describes one serializable record; every field except id falls back to its default when missing
 * from the input.
 */
package com.zalvino.genealogy.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key item_type fills itemType, which defaults to "text".
 */
@Serializable
data class YixingDto(
    val id: Long,
    val title: String? = null,
    val person: String? = null,
    val content: String? = null,
    val images: List<String> = emptyList(),
    @SerialName("item_type") val itemType: String = "text",
)
