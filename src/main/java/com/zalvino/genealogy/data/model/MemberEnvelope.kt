/*
 * Wraps an optional member with a flag read from the JSON key auto_linked.
 */
package com.zalvino.genealogy.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults let either key be missing from the JSON.
 */
@Serializable
data class MemberEnvelope(
    val member: MemberDto? = null,
    @SerialName("auto_linked") val autoLinked: Boolean = false
)
