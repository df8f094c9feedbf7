/*
 * Pairs a page's optional content record with its content blocks, defaulting to none.
 */
package com.zalvino.genealogy.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PageData(
    val content: PageContentDto? = null,
    val blocks: List<ContentBlockDto> = emptyList()
)
