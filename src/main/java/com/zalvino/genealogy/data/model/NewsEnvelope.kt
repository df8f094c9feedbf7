/*
 * Wraps a single news item, which is null when the answer has none.
 */
package com.zalvino.genealogy.data.model

import kotlinx.serialization.Serializable

@Serializable
data class NewsEnvelope(
    val news: NewsDto? = null
)
