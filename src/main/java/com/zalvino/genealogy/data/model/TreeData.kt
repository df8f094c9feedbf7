package com.zalvino.genealogy.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 族谱树数据。
 * 顶层 `roots` 为多根数组。
 */
@Serializable
data class TreeData(
    val branch: String = "lifang",
    @SerialName("branch_name") val branchName: String = "历房",
    val version: String = "",
    val roots: List<TreeNodeDto> = emptyList(),
)
