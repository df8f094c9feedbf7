/*
 * Opens the culture tab against routes for the source page, the generation-poem page and four item
 * lists. One of the lists fails with an HTTP 500. The test checks that the other lists still
 * render and that the preface and record lists are capped. Switching to the "字辈" page makes a
 * single page request.
 */
package com.zalvino.genealogy

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CultureTest : AppTest() {
    @Test fun cultureTabShowsEachListAndSwitchesPage() {
        ok("home", "{}")
        ok("app/version", "{}")
        // The block content is HTML, and the test waits for its text "江西" without the tags.
        ok("pages/yuanyuan", """{"content":{"title":"源流正文"},"blocks":[{"id":1,"title":"迁徙","content":"<p>江西</p>"}]}""")
        ok("pages/zibei", """{"blocks":[{"id":2,"title":"字辈诗"}]}""")
        ok("renwen", """{"items":[{"id":1,"name":"涂公","era":"明"}]}""")
        // The failing list returns HTTP 500 with a failure envelope; "祖祠记忆" must still appear on
        // screen.
        fail("citang", "祠堂接口异常", 500)
        // Eight items are served here, but only six may appear on screen.
        ok("xuwen", """{"items":[${(1..8).joinToString(",") { """{"id":$it,"title":"XW$it"}""" }}]}""")
        ok("yixing", """{"items":[${(1..8).joinToString(",") { """{"id":$it,"person":"YX$it"}""" }}]}""")
        launch()
        compose.onNodeWithText("文化").performClick()
        listOf("源流正文", "迁徙", "江西", "涂公", "祖祠记忆", "XW1", "YX1").forEach { waitText(it) }
        // Six prefaces and six records; the failed citang list leaves the others shown.
        assertEquals(6, compose.onAllNodesWithTextPrefix("XW").size)
        assertEquals(6, compose.onAllNodesWithTextPrefix("YX").size)
        compose.onNodeWithText("字辈").performClick()
        waitText("字辈诗")
        // The page is fetched exactly once, so switching to it triggers no repeated loads.
        assertEquals(1, sent("pages/zibei").size)
    }

    /**
     * Counts nodes whose text contains the prefix anywhere. This relies on "XW" and "YX" appearing
     * only in the generated titles.
     */
    private fun androidx.compose.ui.test.junit4.ComposeTestRule.onAllNodesWithTextPrefix(prefix: String) =
        onAllNodes(androidx.compose.ui.test.hasText(prefix, substring = true)).fetchSemanticsNodes()
}
