/*
 * Covers the tree and members tabs. `signIn` stores tokens and serves the current user with a
 * chosen status, a one-member search result and that member's detail. The tree test switches to a
 * branch, drags the canvas, taps a node and opens its detail. The members test checks when typing
 * triggers a search and when the search button does. Guests and users waiting for approval see
 * locked messages, and neither tab sends a request.
 */
package com.zalvino.genealogy

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import com.zalvino.genealogy.core.datastore.TokenStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TreeMembersTest : AppTest() {
    private fun signIn(status: String) {
        // Tokens are saved before `launch`, so the app starts with a session and asks "auth/me"
        // for the user's status.
        runBlocking { TokenStore(context).save("a", "r") }
        ok("auth/me", """{"user":{"id":1,"username":"u","status":"$status"}}""")
        ok("members/search", """{"items":[{"id":9,"real_name":"王明"}]}""")
        ok("members/9", """{"member":{"id":9,"real_name":"王明","burial_place":"东山"}}""")
        launch()
    }

    private fun tab(label: String) = compose.onNodeWithText(label).performClick()

    /**
     * The `q` value of each members search request, in the order the requests were sent.
     */
    private fun queries() = sent("members/search").map { it.requestUrl!!.queryParameter("q") }

    @Test fun branchChipLoadsBranchAndSwipedThenTappedNodeOpensMember() {
        ok("tree", """{"roots":[{"id":1,"real_name":"甲","children":[{"id":2,"real_name":"乙"},{"id":9,"real_name":"王明"}]}]}""")
        signIn("approved")
        tab("世系")
        waitText("搜索字辈或姓名")
        compose.onNodeWithText("启房").performClick()
        // Tapping the "启房" chip reloads the tree with `branch=qifang`.
        compose.waitUntil(5_000) { sent("tree").any { it.requestUrl!!.queryParameter("branch") == "qifang" } }
        // Node 9 lies at tree (184, 118), so at 184 × 0.75 + 24, 118 × 0.75 + 48 in the canvas under the search row;
        // a swipe 150 px to the left over empty canvas moves it by the whole swipe.
        val field = compose.onNode(hasSetTextAction()).fetchSemanticsNode().boundsInRoot
        // The swipe starts and ends 300 px below the search field, over empty canvas, so it pans
        // the tree rather than hitting a node.
        compose.onRoot().performTouchInput { swipe(Offset(field.left + 250f, field.bottom + 300f), Offset(field.left + 100f, field.bottom + 300f)) }
        // By the numbers above, node 9 sits near (162, 136.5) in the canvas before the pan and
        // near x 12 after it. This tap relies on that offset.
        compose.onRoot().performTouchInput { click(Offset(field.left + 50f, field.bottom + 155f)) }
        compose.onNodeWithText("详情").performClick()
        // "东山" comes only from the "members/9" detail, so seeing it proves the tapped node opened
        // member 9.
        waitText("东山")
    }

    @Test fun typingSearchesFromTwoCharactersAndChipAlwaysThenRowOpensDetail() {
        signIn("approved")
        tab("族人")
        waitText("王明")
        val field = compose.onNode(hasSetTextAction())
        field.performTextInput("王")
        // One character, "王", sends no search. The second character makes "王明", which does.
        field.performTextInput("明")
        compose.waitUntil(5_000) { "王明" in queries() }
        field.performTextClearance()
        // Clearing the field sends a search with an empty query.
        compose.waitUntil(5_000) { queries().last() == "" }
        field.performTextInput("李")
        // The search button sends even the one-character query "李".
        compose.onNodeWithText("搜索").performClick()
        compose.waitUntil(5_000) { "李" in queries() }
        // `dropWhile` skips the empty queries sent when the tab first loads. What remains shows
        // that "王" alone was never sent.
        assertEquals(listOf("王明", "", "李"), queries().dropWhile { it == "" })
        compose.onNodeWithText("王明").performClick()
        waitText("东山")
    }

    @Test fun guestAndWaitingUserSeeLockedTreeAndMembers() {
        val guest = launch()
        tab("世系")
        waitText("登录后可查看族亲世系树")
        tab("族人")
        waitText("请先在“我的”页登录", true)
        // The guest activity is closed before tokens are stored and the app is launched again.
        guest.close()
        signIn("pending")
        tab("世系")
        waitText("账号等待管理员审批，审批后可查看世系树")
        tab("族人")
        waitText("账号审核中", true)
        // The "members" prefix also covers "members/search" and "members/9", so neither the guest
        // nor the pending user sent any tree or member request.
        assertEquals(0, sent("tree").size + sent("members").size)
    }
}
