package com.zalvino.genealogy.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// ==================== 用户管理 ====================

@Serializable
data class AdminUserDto(
    val id: Long = 0,
    val username: String = "",
    @SerialName("real_name") val realName: String = "",
    val role: String = "",
    @SerialName("role_name") val roleName: String = "",
    val status: String = "",
    @SerialName("created_at") val createdAt: String = ""
)
