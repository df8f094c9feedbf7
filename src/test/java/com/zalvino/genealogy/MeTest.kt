/*
 * Runs through the signed-in paths of the Me tab. A rejected login stores no token. A successful
 * one shows the member, orders the birthdays, schedules a reminder check, sends the reminder
 * settings and answers a chat. A relaunch restores the session with the stored access token.
 * Registration shows the waiting-for-approval state, and logout clears the tokens even when the
 * server's logout call fails.
 */
package com.zalvino.genealogy

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.work.WorkManager
import com.zalvino.genealogy.core.datastore.TokenStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MeTest : AppTest() {
    private fun click(text: String) = compose.onNodeWithText(text).performClick()
    private fun type(label: String, text: String) = compose.onNodeWithText(label).performTextInput(text)
    /**
     * The node's top edge in root coordinates, used to compare vertical order on screen.
     */
    private fun top(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top
    /**
     * `hasToken` suspends, so it is run in `runBlocking` to get a Boolean.
     */
    private fun hasToken() = runBlocking { TokenStore(context).hasToken() }

    @Test fun signInShowsMeWithSortedBirthdaysSettingsChatAndSurvivesRelaunch() {
        val user = """{"id":1,"username":"tuwei","real_name":"涂伟","status":"approved"}"""
        val birthdays = """{"all_relatives":[{"name":"乙","relation":"父亲","days_left":5},""" +
            """{"name":"丙","relation":"儿子","missing_birthday":true},{"name":"甲","relation":"自己","days_left":20}]}"""
        ok("home", """{"birthdays":$birthdays}""")
        ok("reminders/birthdays", birthdays)
        ok("members/me", """{"member":{"zibei_name":"德伟"}}""")
        // The first submit gets a failure envelope, so the error text appears and no tokens are
        // saved.
        fail("auth/login", "用户名或密码错误")
        val app = launch()
        click("我的")
        click("登录")
        type("用户名", "tuwei")
        type("密码", "tuwei123")
        click("登录")
        waitText("用户名或密码错误")
        assertFalse(hasToken())

        ok("auth/login", """{"access_token":"acc","refresh_token":"ref","user":$user}""")
        // The typed fields keep their values, so a second click resubmits the same credentials
        // against the new route.
        click("登录")
        waitText("德伟", true)
        compose.onNodeWithText("涂伟").assertExists()
        // The expected order is "自己" first even though it has 20 days left against the father's 5,
        // and the son, who is missing a birthday, last.
        assertTrue(top("自己 甲") < top("父亲 乙") && top("父亲 乙") < top("儿子 丙"))
        // A successful sign-in must have enqueued the unique immediate reminder check.
        assertTrue(WorkManager.getInstance(context).getWorkInfosForUniqueWork("family_date_reminder_check_now").get().isNotEmpty())

        ok("reminders/settings", """{"lead_days":3}""")
        click("提前3天")
        compose.waitUntil { sent("reminders/settings").isNotEmpty() }
        // Choosing three days sends exactly this JSON body, with birthdays enabled.
        assertEquals("""{"birthday_enabled":true,"birthday_lead_days":3}""", sent("reminders/settings")[0].body.readUtf8())

        ok("ai/chat", """{"reply":"德伟是第二十世"}""")
        click("发送")
        type("向族谱助手提问", "德伟是谁")
        click("发送")
        waitText("德伟是第二十世")
        // Two clicks on "发送" produced only one chat request, so the click made before any text was
        // typed sent nothing.
        assertEquals(1, sent("ai/chat").size)

        ok("auth/me", """{"user":$user}""")
        app.close()
        launch()
        click("我的")
        waitText("涂伟")
        // The new launch restores the session with the access token saved by the login, sending it
        // as a Bearer header.
        assertEquals("Bearer acc", sent("auth/me")[0].getHeader("Authorization"))
    }

    @Test fun registerWaitsForApprovalAndLogoutClearsTokensWhenServerFails() {
        // The user has no status in the response, and the screen shows the waiting-for-approval
        // message.
        ok("auth/register", """{"access_token":"a","refresh_token":"r","user":{"id":2,"username":"tuxin","real_name":"涂新"}}""")
        fail("auth/logout", "down", 500)
        launch()
        waitText("登录")
        click("登录")
        click("没有账号？注册")
        type("用户名", "tuxin")
        type("密码", "tuxin123")
        type("真实姓名", "涂新")
        type("手机号", "13800000000")
        click("注册")
        waitText("账号等待管理员审批", true)
        compose.onNodeWithText("涂新").assertExists()
        // The body must contain these two fields next to each other, in this order.
        assertTrue(sent("auth/register")[0].body.readUtf8().contains(""""real_name":"涂新","phone":"13800000000""""))

        click("退出登录")
        waitText("游客浏览中")
        // The logout route returns 500, yet the app returns to the guest state and no token
        // remains.
        assertFalse(hasToken())
    }
}
