/*
 * Kotlinx-serializable record of one page's stored text and image, with snake_case JSON keys
 * mapped to camelCase properties.
 */
package com.zalvino.genealogy.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON missing any field still decodes.
 */
@Serializable
data class PageContentDto(
    val id: Long? = null,
    @SerialName("page_id") val pageId: String = "",
    val title: String? = null,
    val content: String? = null,
    val image: String? = null,
    @SerialName("updated_at") val updatedAt: String = ""
)
