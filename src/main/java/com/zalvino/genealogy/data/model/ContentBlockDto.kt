/*
 * Holds one content block decoded with kotlinx.serialization, mapping the snake_case keys page_id,
 * block_type and sort_order onto properties.
 */
package com.zalvino.genealogy.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id must be present; otherwise pageId becomes empty, blockType "text", sortOrder 0, and
 * title and content null.
 */
@Serializable
data class ContentBlockDto(
    val id: Long,
    @SerialName("page_id") val pageId: String = "",
    @SerialName("block_type") val blockType: String = "text",
    val title: String? = null,
    val content: String? = null,
    @SerialName("sort_order") val sortOrder: Int = 0
)
