/*
 * Starts the real app under Robolectric with native graphics, in the same order Android would. It
 * polls the activity's AppViewModel until the awaited data has arrived and no request is running.
 * When a login property is given, it fills in the sign-in form through the UI and waits for the
 * member data. It then collects every on-screen text from the semantics tree, prints each one, and
 * draws the window's decor view into a PNG.
 */
package com.zalvino.genealogy

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.startup.InitializationProvider
import androidx.test.core.app.ActivityScenario
import com.zalvino.genealogy.feature.app.AppUiState
import com.zalvino.genealogy.feature.app.AppViewModel
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command's host (tools/start.sh runs it; not a test): does what Android does for the
 * app, starting the manifest's startup provider and then MainActivity, waits until the first screen
 * has settled, prints its texts and writes target/screenshot.png. With -Dlogin=user:password it
 * then signs in through the sign-in screen as a person would and shows the Me tab instead.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    /**
     * An empty compose rule launches no activity of its own; it attaches to whatever the
     * ActivityScenario below starts.
     */
    @get:Rule val compose = createEmptyComposeRule()

    @Test fun start() {
        // The startup provider runs before the activity launches, so app-wide initialisers are
        // already in place when MainActivity is created.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        // Settled: the awaited data is in and no request is running.
        fun awaitState(done: (AppUiState) -> Boolean) = compose.waitUntil(30_000) {
            var settled = false
            // The ViewModel is looked up afresh on every poll from the live activity. The poll
            // counts as settled only when `done` holds and `loading` is false, so a half-finished
            // refresh cannot pass.
            scenario.onActivity { settled = ViewModelProvider(it)[AppViewModel::class.java].state.value.let { s -> done(s) && !s.loading } }
            settled
        }
        // With no login this is the only wait, and it ends once the home data has loaded.
        awaitState { it.home != null }
        // With `limit = 2`, only the first colon splits the value, so "u:a:b" gives user "u" and
        // password "a:b".
        System.getProperty("login")?.split(":", limit = 2)?.let { (user, password) ->
            compose.onNodeWithText("登录").performClick()
            compose.onNodeWithText("用户名").performTextInput(user)
            compose.onNodeWithText("密码").performTextInput(password)
            compose.onNodeWithText("登录").performClick()
            // Waits until the "我的" tab is in the semantics tree before clicking it.
            compose.waitUntil(30_000) { compose.onAllNodesWithText("我的").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("我的").performClick()
            awaitState { it.myMember != null }
        }
        compose.waitForIdle()
        // With `useUnmergedTree`, each Text node is read on its own rather than merged into its
        // clickable parent, so every string is printed separately.
        val texts = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes().flatMap { it.config[SemanticsProperties.Text] }
        texts.forEach { println("SCREEN: $it") }
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            // The bitmap is sized to the decor view, so the image covers the whole window,
            // including anything outside the compose content.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // The path is relative to the working directory. PNG is lossless, so the quality value
            // of 100 has no effect.
            File("target/screenshot.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("SCREENSHOT: target/screenshot.png")
    }
}
