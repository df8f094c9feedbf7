/*
 * Serializable payload; absent keys decode as not linked, with an empty report list.
 */
package com.zalvino.genealogy.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SafetyReceivedData(
    val linked: Boolean = false,
    val reports: List<SafetyReportDto> = emptyList()
)
