/*
 * Sets up the single activity: it gets the app-wide AppViewModel, calls
 * BirthdayReminderManager.prepare, asks for the notification permission where the platform needs
 * it, then hands the UI to AppRoot. AppRoot collects the view model's state and picks one of three
 * views: a spinner while the session is checked, the login form, or a scaffold with five bottom
 * tabs. Every screen reads the same AppUiState and sends user actions back as view model method
 * references. State flows down to the screens, and events flow back up as calls.
 */
package com.zalvino.genealogy

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccountTree
import androidx.compose.material.icons.outlined.AutoStories
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.PersonSearch
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModelProvider
import com.zalvino.genealogy.data.model.AnnouncementPopupItemDto
import com.zalvino.genealogy.feature.app.AppViewModel
import com.zalvino.genealogy.feature.app.AppViewModelFactory
import com.zalvino.genealogy.feature.app.MainTab
import com.zalvino.genealogy.feature.auth.LoginScreen
import com.zalvino.genealogy.feature.culture.CultureScreen
import com.zalvino.genealogy.feature.home.HomeScreen
import com.zalvino.genealogy.feature.me.MeScreen
import com.zalvino.genealogy.feature.members.MembersScreen
import com.zalvino.genealogy.feature.tree.TreeScreen
import com.zalvino.genealogy.reminder.BirthdayReminderManager
import com.zalvino.genealogy.ui.theme.ZalvinoTheme

class MainActivity : ComponentActivity() {
    /**
     * One entry of the message list, as the Message*Comparator classes order it.
     */
    data class AppMessageItem(val read: Boolean, val sortKey: Long, val title: String, val typeOrder: Int)

    /**
     * The digits of updatedAt as a number, so "2026-12-01 08:30:00" gives 20261201083000 and a
     * later time a larger key; no digits give 0.
     */
    fun announcementUpdatedSortKey(item: AnnouncementPopupItemDto): Long =
        item.updatedAt.filter(Char::isDigit).take(14).padEnd(14, '0').toLong()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /**
         * ViewModelProvider, scoped to this activity, returns the same AppViewModel after a
         * configuration change, so the factory only builds it the first time.
         */
        val viewModel = ViewModelProvider(this, AppViewModelFactory(application, BuildConfig.API_BASE_URL))[AppViewModel::class.java]
        BirthdayReminderManager.prepare(this)
        /**
         * POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU); on older
         * versions the check is skipped and nothing is asked.
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            // The request is asynchronous: setContent below runs at once, without waiting for the
            // user's answer.
            requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 1)
        }
        setContent { ZalvinoTheme { AppRoot(viewModel) } }
    }
}

/**
 * The list order is the order of items in the bottom bar; each entry pairs a MainTab with its
 * label and outlined icon.
 */
private val tabs = listOf(
    Triple(MainTab.Home, "首页", Icons.Outlined.Home),
    Triple(MainTab.Tree, "世系", Icons.Outlined.AccountTree),
    Triple(MainTab.Members, "族人", Icons.Outlined.PersonSearch),
    Triple(MainTab.Culture, "文化", Icons.Outlined.AutoStories),
    Triple(MainTab.Me, "我的", Icons.Outlined.Person)
)

@Composable
private fun AppRoot(viewModel: AppViewModel) {
    // Every new state value the view model emits recomposes AppRoot.
    val state by viewModel.state.collectAsState()
    // Branches are tested top-down: while checkingSession is true the spinner wins even over a
    // signed-in or guest state, and the login form appears only when the user is neither signed in
    // nor a guest.
    when {
        state.checkingSession -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        !state.isSignedIn && !state.guestMode -> LoginScreen(state, viewModel::login, viewModel::register, viewModel::continueAsGuest)
        else -> Scaffold(bottomBar = {
            NavigationBar {
                // A tab shows as selected when it equals state.selectedTab. Tapping asks the view
                // model to change it, and the bar redraws once the new state arrives. The icon's
                // content description is null; the label beside it carries the text.
                tabs.forEach { (tab, label, icon) ->
                    NavigationBarItem(selected = state.selectedTab == tab, onClick = { viewModel.selectTab(tab) }, icon = { Icon(icon, null) }, label = { Text(label) })
                }
            }
        }) { padding ->
            when (state.selectedTab) {
                // Home also gets selectTab, so its tiles can switch the bottom tab.
                MainTab.Home -> HomeScreen(state, padding, viewModel::showLogin, viewModel::selectTab, viewModel::loadHome)
                MainTab.Tree -> TreeScreen(state, padding, viewModel::loadTree, viewModel::loadMember)
                MainTab.Members -> MembersScreen(state, padding, viewModel::searchMembers, viewModel::loadMember)
                MainTab.Culture -> CultureScreen(state, padding, viewModel::loadCulturePage)
                MainTab.Me -> MeScreen(state, padding, viewModel::showLogin, viewModel::saveReminderSettings, viewModel::sendAi, viewModel::logout)
            }
        }
    }
}
