package com.zalvino.genealogy.data.model

import kotlinx.serialization.Serializable

/**
 * App 首页统计数字。
 */
@Serializable
data class AppHomeStatDto(
    val number: String = "",
    val label: String = ""
)
