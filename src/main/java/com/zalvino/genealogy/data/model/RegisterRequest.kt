/*
 * Holds account sign-up data for kotlinx serialization, writing realName under the key real_name.
 */
package com.zalvino.genealogy.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only username and password lack defaults.
 */
@Serializable
data class RegisterRequest(
    val username: String,
    val password: String,
    @SerialName("real_name")
    val realName: String = "",
    val phone: String = "",
    val email: String = "",
    val wechat: String = "",
    val address: String = ""
)
