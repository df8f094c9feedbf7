/*
 * Serializable pair of a required user and an optional member, which defaults to null when absent.
 */
package com.zalvino.genealogy.data.model

import kotlinx.serialization.Serializable

@Serializable
data class UserEnvelope(
    val user: UserDto,
    val member: MemberDto? = null,
)
