/*
 * Holds layoutTree's placed nodes, parent-child link pairs and canvas size.
 */
package com.zalvino.genealogy.feature.tree

internal data class TreeLayoutResult(
    val nodes: List<TreeLayoutNode>,
    val links: List<Pair<TreeLayoutNode, TreeLayoutNode>>,
    val width: Float,
    val height: Float,
)
