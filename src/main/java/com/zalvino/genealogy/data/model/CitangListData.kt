/*
 * Serializable wrapper for a list of CitangDto; a missing items field decodes as an empty list.
 */
package com.zalvino.genealogy.data.model

import kotlinx.serialization.Serializable

@Serializable
data class CitangListData(
    val items: List<CitangDto> = emptyList()
)
