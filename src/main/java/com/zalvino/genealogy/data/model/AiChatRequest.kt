/*
 * Request body for the assistant chat, serialized as a single message field.
 */
package com.zalvino.genealogy.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AiChatRequest(
    val message: String
)
