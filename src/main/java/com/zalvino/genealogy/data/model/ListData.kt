/*
 * Serializable generic wrapper around a list; if the items field is missing on decode, it falls
 * back to an empty list.
 */
package com.zalvino.genealogy.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ListData<T>(
    val items: List<T> = emptyList()
)
