/*
 * Serializable record needing only an id; absent fields decode to null, and absent tags to an
 * empty list.
 */
package com.zalvino.genealogy.data.model

import kotlinx.serialization.Serializable

@Serializable
data class RenwenDto(
    val id: Long,
    val name: String? = null,
    val title: String? = null,
    val era: String? = null,
    val description: String? = null,
    val tags: List<String> = emptyList(),
    val category: String? = null
)
