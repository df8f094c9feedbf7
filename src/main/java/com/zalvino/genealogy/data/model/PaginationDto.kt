/*
 * Paging metadata for a list response; absent fields default to page 1, 20 per page and zero
 * totals.
 */
package com.zalvino.genealogy.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PaginationDto(
    val page: Int = 1,
    @SerialName("per_page") val perPage: Int = 20,
    val total: Int = 0,
    val pages: Int = 0,
)
