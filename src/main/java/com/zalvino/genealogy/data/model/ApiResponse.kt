package com.zalvino.genealogy.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The envelope around every api/v1 answer; data is null when success is false.
 */
@Serializable
data class ApiResponse<T>(
    val success: Boolean = false,
    val data: T? = null,
    val message: String = "",
    @SerialName("error_code") val errorCode: String? = null
)
