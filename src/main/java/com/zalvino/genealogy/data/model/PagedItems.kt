/*
 * One serializable page of items with its paging metadata; absent fields take defaults.
 */
package com.zalvino.genealogy.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PagedItems<T>(
    val items: List<T> = emptyList(),
    val pagination: PaginationDto = PaginationDto(),
)
