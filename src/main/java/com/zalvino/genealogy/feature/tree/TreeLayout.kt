/*
 * Lays out a forest for drawing: a depth-first walk gives each leaf the next slot on a shared
 * cursor, centers each parent between its first and last child, sets y from depth, and returns
 * nodes, parent-to-child links and canvas size.
 */
package com.zalvino.genealogy.feature.tree

import com.zalvino.genealogy.data.model.TreeNodeDto

internal fun layoutTree(roots: List<TreeNodeDto>): TreeLayoutResult {
    val nodes = mutableListOf<TreeLayoutNode>()
    val links = mutableListOf<Pair<TreeLayoutNode, TreeLayoutNode>>()
    val horizontalGap = 36f
    val verticalGap = 118f
    var cursor = 0f

    // Places the children left to right on the shared cursor, then centers the node over them.
    fun place(
        node: TreeNodeDto,
        depth: Int,
        parent: TreeNodeDto?,
    ): TreeLayoutNode {
        val children = mutableListOf<TreeLayoutNode>()
        node.children.forEach { child ->
            val placed = place(child, depth + 1, node)
            children += placed
            cursor += horizontalGap
        }
        val laidOutCursor: Float
        if (children.isEmpty()) {
            laidOutCursor = cursor
            // Each leaf takes 112 plus the gap, so two leaf children sit at 0 and 184 with their
            // parent at 92.
            cursor += 112f + horizontalGap
        } else {
            laidOutCursor = (children.first().x + children.last().x) / 2f
        }
        val layoutNode = TreeLayoutNode(node, laidOutCursor, depth * verticalGap, parentId = parent?.id, depth = depth)
        // Children are appended before their parent, so nodes end up in post-order.
        nodes += layoutNode
        children.forEach { child -> links += layoutNode to child }
        return layoutNode
    }

    roots.forEach { root ->
        place(root, depth = 0, parent = null)
        // Separate roots get 80 units of extra spacing; with no roots, width and height are 0.
        cursor += horizontalGap + 44f
    }
    val canvasWidth = nodes.maxOfOrNull { it.x + it.width } ?: 0f
    val canvasHeight = nodes.maxOfOrNull { it.y + it.height } ?: 0f
    return TreeLayoutResult(nodes, links, canvasWidth, canvasHeight)
}
