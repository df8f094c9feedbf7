package com.zalvino.genealogy.data.model

import kotlinx.serialization.Serializable

/**
 * App 首页导航配置。
 */
@Serializable
data class AppHomeNavDto(
    val id: String = "",
    val title: String = "",
    val subtitle: String = "",
    val route: String = ""
)
