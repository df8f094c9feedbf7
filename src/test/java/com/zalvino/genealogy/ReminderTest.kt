/*
 * Runs the reminder worker directly. Each test serves birthday and death-anniversary lists, then
 * reads the posted notifications through Robolectric's shadow of NotificationManager. The tests
 * cover which entries become lines and how many, posting at most once per day, disabled birthdays,
 * and token handling when the server rejects a token. Notification permission is granted before
 * each test, since a posted notification is the observable result.
 */
package com.zalvino.genealogy

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import androidx.work.ListenableWorker.Result
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import com.zalvino.genealogy.core.datastore.TokenStore
import com.zalvino.genealogy.reminder.BirthdayReminderManager
import com.zalvino.genealogy.reminder.BirthdayReminderWorker
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReminderTest : AppTest() {
    /**
     * A getter, so each use fetches the current NotificationManager of the test context.
     */
    private val manager get() = context.getSystemService(NotificationManager::class.java)

    @Before fun grant() = shadowOf(context as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

    /**
     * Builds the worker with the test builder and calls `doWork` directly, without scheduling it
     * through WorkManager.
     */
    private fun work() = runBlocking { TestListenableWorkerBuilder<BirthdayReminderWorker>(context).build().doWork() }

    /** Each posted notification's title mapped to its lines. */
    private fun shown() = shadowOf(manager).allNotifications.associate {
        "${it.extras.getCharSequence(Notification.EXTRA_TITLE)}" to "${it.extras.getCharSequence(Notification.EXTRA_BIG_TEXT)}"
    }

    @Test fun dailyRunPostsBirthdayAndAnniversaryOnceADayAndTapOpensApp() {
        // Of the three birthdays, only "张三", due in 1 day, becomes a line. "李四", due in 2 days,
        // and "王五", who is missing a birthday, do not. Of the anniversaries, "赵六" today is posted
        // and "钱七", in 2 days, is not.
        ok("reminders/birthdays", """{"lead_days":0,"upcoming":[{"member_id":1,"name":"张三","relation":"父亲","birthday_text":"三月初五","days_left":1},
            {"name":"李四","days_left":2},{"name":"王五","days_left":0,"missing_birthday":true}]}""")
        ok("reminders/death-anniversaries", """{"upcoming":[{"name":"赵六","relation":"祖父","death_text":"腊月初八","days_left":0,"is_today":true},{"name":"钱七","days_left":2}]}""")
        assertEquals(Result.success(), work())
        assertEquals(mapOf("近期族亲生日提醒" to "父亲 张三 1天后（三月初五）", "今天有近亲祭日" to "祖父 赵六 今日祭日（腊月初八）"), shown())
        shadowOf(manager).allNotifications.forEach {
            // Tapping either notification opens MainActivity.
            assertEquals(MainActivity::class.java.name, shadowOf(it.contentIntent).savedIntent.component!!.className)
        }
        manager.cancelAll()
        // A second run on the same day posts nothing, so each notification appears at most once a
        // day.
        work()
        assertEquals(emptyMap<String, String>(), shown())
    }

    @Test fun disabledBirthdaysPostOnlyAnniversariesInFiveLines() {
        ok("reminders/birthdays", """{"birthday_enabled":false,"upcoming":[{"name":"张三","days_left":0}]}""")
        // `days_left` alternates between 1 and 0: N2, N4 and N6 are today, and N1, N3 and N5 are
        // in one day.
        ok("reminders/death-anniversaries", """{"upcoming":[${(1..6).joinToString { """{"name":"N$it","days_left":${it % 2}}""" }}]}""")
        work()
        // The notification lists today's three first, then N1 and N3, and stops at five lines, so
        // N5 is dropped. With no relation given, each line uses "近亲".
        assertEquals(mapOf("今天有近亲祭日" to "近亲 N2 今日祭日\n近亲 N4 今日祭日\n近亲 N6 今日祭日\n近亲 N1 1天后\n近亲 N3 1天后"), shown())
    }

    @Test fun rejectedTokenEndsWithoutRefreshTokenElseRefreshesOnceAndPosts() = runBlocking {
        // The original dispatcher is kept so the wrapper can pass allowed requests on to `routes`.
        val routed = server.dispatcher
        // The server rejects every token but the refreshed one.
        server.dispatcher = object : Dispatcher() {
            // Auth paths always go through, and any other request is accepted only with the token
            // "a2".
            override fun dispatch(request: RecordedRequest) = if (request.path!!.contains("/auth/") ||
                request.getHeader("Authorization") == "Bearer a2") routed.dispatch(request) else MockResponse().setResponseCode(401)
        }
        ok("reminders/birthdays", """{"upcoming":[{"name":"张三","days_left":0}]}""")
        ok("reminders/death-anniversaries", "{}")
        ok("auth/refresh", """{"access_token":"a2","refresh_token":"r2","user":{"id":1,"username":"u"}}""")
        assertEquals(Result.success(), work())
        // Both counts are zero. With no stored tokens, the 401 ends the run successfully, without
        // a refresh and without notifications.
        assertEquals(0, shown().size + sent("auth/refresh").size)
        val tokens = TokenStore(context)
        tokens.save("a1", "r1")
        assertEquals(Result.success(), work())
        // Exactly one refresh was sent, carrying the stored refresh token "r1".
        assertEquals("""{"refresh_token":"r1"}""", sent("auth/refresh").single().body.readUtf8())
        assertEquals(listOf("a2", "r2"), listOf(tokens.accessToken.first(), tokens.refreshToken.first()))
        // The request retried with "a2" succeeds, and because the entry is due today, it is posted
        // under the today title.
        assertEquals(mapOf("今天有族亲生日" to "族亲 张三 今天"), shown())
    }

    @Test fun startPreparesChannelAndOneDailyWork() {
        launch()
        BirthdayReminderManager.prepare(context)
        // `launch` already prepares the reminders, so the second call to `prepare` must not add a
        // second daily work item.
        assertEquals(1, WorkManager.getInstance(context).getWorkInfosForUniqueWork("family_date_reminder_daily").get().size)
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("family_date_reminders").importance)
    }
}
