/*
 * Tests layoutTree on a three-level tree and on an empty forest.
 */
package com.zalvino.genealogy.feature.tree

import com.zalvino.genealogy.data.model.TreeNodeDto
import org.junit.Assert.assertEquals
import org.junit.Test

class TreeLayoutTest {
    @Test fun parentsCenterOverChildrenAndFollowTheirSubtree() {
        // 1 has the single child 2, whose two leaves 3 and 4 sit at 0 and 184.
        val layout = layoutTree(listOf(TreeNodeDto(1, children = listOf(TreeNodeDto(2, children = listOf(TreeNodeDto(3), TreeNodeDto(4)))))))
        // Nodes come out children first: 2 centers at (0+184)/2 = 92, 1 takes that same x, and
        // rows step down by 118.
        assertEquals(listOf(Triple(3L, 0f, 236f), Triple(4L, 184f, 236f), Triple(2L, 92f, 118f), Triple(1L, 92f, 0f)), layout.nodes.map { Triple(it.node.id, it.x, it.y) })
        // Each link runs parent to child, and the deeper links come first.
        assertEquals(listOf(2L to 3L, 2L to 4L, 1L to 2L), layout.links.map { (from, to) -> from.node.id to to.node.id })
        // Width is the rightmost x, 184, plus 112; height is the deepest y, 236, plus 54.
        assertEquals(296f to 290f, layout.width to layout.height)
        assertEquals(0f to 0f, layoutTree(emptyList()).let { it.width to it.height })
    }
}
