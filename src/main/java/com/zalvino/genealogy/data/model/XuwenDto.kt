/*
 * Serializable item that needs only an id; other fields default when their keys are absent, and
 * image_text and item_type map to camelCase properties.
 */
package com.zalvino.genealogy.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class XuwenDto(
    val id: Long,
    val title: String? = null,
    val content: String? = null,
    val images: List<String> = emptyList(),
    @SerialName("image_text") val imageText: String = "",
    @SerialName("item_type") val itemType: String = "text",
)
