package com.zalvino.genealogy.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 祠堂。
 */
@Serializable
data class CitangDto(
    val id: Long,
    val title: String = "",
    val subtitle: String? = null,
    val description: String? = null,
    @SerialName("main_image") val mainImage: String? = null,
    val location: String? = null,
    @SerialName("build_year") val buildYear: String? = null,
    val founder: String? = null,
    @SerialName("hall_name") val hallName: String? = null,
    val significance: String? = null,
)
