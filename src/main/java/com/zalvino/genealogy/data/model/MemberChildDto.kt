package com.zalvino.genealogy.data.model

import kotlinx.serialization.Serializable

// ─── Member（成员简报）────────────────────────────────────────────────────────

@Serializable
data class MemberChildDto(
    val id: Long? = null,
    val name: String = "",
    val zibei: String = "",
    val birthday: String = "",
    val gender: String = "",
    val rank: String = "",
    val index: Int? = null
)
