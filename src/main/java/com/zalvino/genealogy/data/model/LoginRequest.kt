/*
 * Serializable username and password pair; both fields have no default, so decoding fails if
 * either is missing.
 */
package com.zalvino.genealogy.data.model

import kotlinx.serialization.Serializable

@Serializable
data class LoginRequest(
    val username: String,
    val password: String,
)
