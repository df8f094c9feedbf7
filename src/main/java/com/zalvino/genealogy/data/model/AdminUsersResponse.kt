/*
 * Decodes a user-list reply holding a success flag, AdminUserDto entries and a total.
 */
package com.zalvino.genealogy.data.model

import kotlinx.serialization.Serializable

/**
 * Absent JSON fields fall back to false, an empty list and zero.
 */
@Serializable
data class AdminUsersResponse(
    val success: Boolean = false,
    val users: List<AdminUserDto> = emptyList(),
    val total: Int = 0
)
