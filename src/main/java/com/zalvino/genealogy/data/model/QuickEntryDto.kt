/*
 * Serializable holder of an id, a title and a route string.
 */
package com.zalvino.genealogy.data.model

import kotlinx.serialization.Serializable

@Serializable
data class QuickEntryDto(
    val id: String,
    val title: String,
    val route: String,
)
