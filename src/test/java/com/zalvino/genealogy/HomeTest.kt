/*
 * Checks the home tab for a guest with no stored token. It shows the server's brand title, news
 * and guest banner, and an update card whose download button starts a VIEW intent for the store
 * URL. A failed home response shows its message in the status banner, and the refresh button
 * re-requests the home data once the route has been swapped.
 */
package com.zalvino.genealogy

import android.content.Intent
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeTest : AppTest() {
    @Test fun guestStartShowsServerHomeAndUpdateCardOpensLink() {
        // The news summary is HTML; the screen shows only its text, "清明".
        ok("home", """{"app_home":{"brand_title":"测试宗族"},"news":[{"id":1,"title":"祭祖大典","summary":"<p>清明</p>"}]}""")
        ok("app/version", """{"latest_version_name":"2.0","has_update":true,"store_url":"market://x"}""")
        launch()
        waitText("测试宗族")
        waitText("祭祖大典")
        waitText("清明")
        waitText("游客浏览中")
        waitText("发现新版本 2.0")
        compose.onNodeWithText("下载更新").performClick()
        // Robolectric records started activities instead of launching them, so the test can read
        // the intent the button produced.
        val intent = shadowOf(context as android.app.Application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("market://x", intent.dataString)
    }

    @Test fun serverErrorShowsInStatusBannerAndRefreshRetries() {
        // The failure is sent with status 200, so the message comes from the response body.
        fail("home", "服务器维护中")
        ok("app/version", """{"latest_version_name":"2.0","has_update":true}""")
        launch()
        waitText("服务器维护中")
        // Without `store_url`, the update card shows the no-link text instead of a download
        // button.
        waitText("暂无下载链接")
        // Swapping the route before clicking means the refresh gets the new answer.
        ok("home", """{"app_home":{"brand_title":"恢复宗族"}}""")
        compose.onNodeWithText("刷新").performClick()
        waitText("恢复宗族")
    }
}
