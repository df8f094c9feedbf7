package com.zalvino.genealogy.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 平安上报 DTO
 */
@Serializable
data class SafetyReportDto(
    val id: Long = 0,
    @SerialName("reporter_name") val reporterName: String = "",
    @SerialName("relative_name") val relativeName: String = "",
    val relation: String = "",
    val status: String = "safe",
    @SerialName("status_label") val statusLabel: String = "我平安",
    @SerialName("location_text") val locationText: String = "",
    val message: String = "",
    @SerialName("created_at") val createdAt: String = "",
)
