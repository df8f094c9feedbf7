/*
 * One news item; id is required, summary may be null, and the other fields default to empty.
 */
package com.zalvino.genealogy.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NewsDto(
    val id: Long,
    val title: String = "",
    val summary: String? = null,
    @SerialName("published_at") val publishedAt: String = ""
)
