/*
 * Base class for the UI tests. Before each test it starts a MockWebServer, points ApiClient at it
 * through a system property, and sets up a test WorkManager. Tests fill `routes` with `ok`/`fail`
 * before calling `launch`. The dispatcher records every request so tests can check what was sent
 * with `sent`. After each test, the activities are closed first, then the property is cleared and
 * the server is stopped.
 */
package com.zalvino.genealogy

import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import com.zalvino.genealogy.core.network.ApiClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Before
import org.junit.Rule

/**
 * Test helper: a MockWebServer that answers api/v1 paths from [routes], and MainActivity started
 * against it as the app starts (WorkManager initialised first, as the manifest's provider does).
 */
abstract class AppTest {
    @get:Rule val compose = createEmptyComposeRule()
    val server = MockWebServer()
    /**
     * Keys are paths without the "/api/v1/" prefix and without any query string. A route can be
     * replaced in the middle of a test, and the next request will get the new answer.
     */
    val routes = mutableMapOf<String, MockResponse>()
    /**
     * The dispatcher writes to this list on the server's thread, so both reads and writes lock on
     * it.
     */
    val requests = mutableListOf<RecordedRequest>()
    private val scenarios = mutableListOf<ActivityScenario<MainActivity>>()
    val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun startServer() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                synchronized(requests) { requests += request }
                // `encodedPath` has no query string, so "/api/v1/members/search?q=x" looks up
                // "members/search". Any path without a route gets an empty 404.
                return routes[request.requestUrl!!.encodedPath.removePrefix("/api/v1/")] ?: MockResponse().setResponseCode(404)
            }
        }
        server.start()
        // This must be set before `launch`, so the app's client is built against the mock server's
        // address.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.url("/").toString())
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
    }

    @After fun stopServer() {
        // Activities are closed before the server shuts down, so no screen is still sending
        // requests to a dead server.
        scenarios.forEach { it.close() }
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        server.shutdown()
    }

    fun ok(path: String, data: String) {
        // Wraps `data` in the success envelope; `data` must already be valid JSON.
        routes[path] = MockResponse().setBody("""{"success":true,"data":$data}""")
    }

    fun fail(path: String, message: String, code: Int = 200) {
        // The default status is 200, so this tests a failure reported in the body. A non-200 code
        // tests an HTTP error instead.
        routes[path] = MockResponse().setResponseCode(code).setBody("""{"success":false,"message":"$message"}""")
    }

    fun launch(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java).also {
        scenarios += it
        // The tabs show once the session check has ended.
        waitText("首页")
    }

    /**
     * Waits up to five seconds. With `substring`, the text only has to appear inside a longer node
     * text.
     */
    fun waitText(text: String, substring: Boolean = false) = compose.waitUntil(5_000) {
        compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Matches on a prefix of the full path, query included. For example, "members" also matches
     * "members/search?q=…" and "members/9".
     */
    fun sent(path: String) = synchronized(requests) { requests.filter { it.path!!.startsWith("/api/v1/$path") } }
}
