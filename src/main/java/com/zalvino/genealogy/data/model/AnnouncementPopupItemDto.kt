/*
 * One announcement entry; every field defaults to empty, and the JSON name updated_at maps to
 * updatedAt.
 */
package com.zalvino.genealogy.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AnnouncementPopupItemDto(
    val title: String = "",
    val type: String = "",
    @SerialName("updated_at") val updatedAt: String = ""
)
