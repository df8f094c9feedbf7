/*
 * One placed box: its source node, position, size, depth and parent id.
 */
package com.zalvino.genealogy.feature.tree

import com.zalvino.genealogy.data.model.TreeNodeDto

internal data class TreeLayoutNode(
    val node: TreeNodeDto,
    val x: Float,
    val y: Float,
    val width: Float = 112f,
    val height: Float = 54f,
    val depth: Int,
    val parentId: Long?,
)
