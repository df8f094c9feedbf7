/*
 * The assistant's answer; a missing reply field decodes as an empty string.
 */
package com.zalvino.genealogy.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AiReplyData(
    val reply: String = ""
)
