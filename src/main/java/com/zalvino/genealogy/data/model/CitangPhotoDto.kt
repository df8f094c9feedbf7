/*
 * Serializable photo record linked to a citang, read from snake_case JSON keys; only caption may
 * be omitted, and then it decodes as null.
 */
package com.zalvino.genealogy.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CitangPhotoDto(
    val id: Long,
    @SerialName("citang_id") val citangId: Long,
    @SerialName("image_url") val imageUrl: String,
    val caption: String? = null
)
