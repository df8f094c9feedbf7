/*
 * The login or register result: the token pair plus user, which must be present to decode.
 */
package com.zalvino.genealogy.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AuthData(
    @SerialName("access_token") val accessToken: String = "",
    @SerialName("refresh_token") val refreshToken: String = "",
    val user: UserDto
)
