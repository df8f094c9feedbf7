/*
 * Keeps one UI state for the app's main screens and fills it from a repository built over a token
 * store and an API client. Construction restores any saved session, then loads home data and
 * checks the app version. User actions such as changing tabs, signing in or searching each launch
 * a coroutine through runLoading, which sets the loading and error fields around the call. Loads
 * that need approval return early unless isApproved is true. Most results are merged into the
 * current state with update and copy, so each load changes only its own fields.
 */
package com.zalvino.genealogy.feature.app

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.zalvino.genealogy.BuildConfig
import com.zalvino.genealogy.core.datastore.TokenStore
import com.zalvino.genealogy.core.network.ApiClient
import com.zalvino.genealogy.data.remote.ZalvinoApi
import com.zalvino.genealogy.data.repository.AppRepository
import com.zalvino.genealogy.reminder.BirthdayReminderManager
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * baseUrl is used once, to build the API client; the Application supplies the context for the
 * token store and for reminder checks.
 */
class AppViewModel(
    application: Application,
    baseUrl: String
) : AndroidViewModel(application) {
    private val repository: AppRepository
    private val _state = MutableStateFlow(AppUiState())
    /**
     * Callers see only this read-only view, so every change goes through _state inside this class.
     */
    val state: StateFlow<AppUiState> = _state

    init {
        val tokenStore = TokenStore(application.applicationContext)
        repository = AppRepository(
            api = ApiClient.create(baseUrl, tokenStore).create(ZalvinoApi::class.java),
            tokenStore = tokenStore
        )
        // This call must follow the repository assignment, because the coroutine it starts reads
        // repository.
        restoreSession()
    }

    // Without a restorable session the app continues in guest mode.
    private fun restoreSession() {
        viewModelScope.launch {
            // Any failure becomes null here, so a network error also leads to guest mode instead
            // of showing an error message.
            val session = runCatching { repository.restoreSession() }.getOrNull()
            _state.update {
                it.copy(
                    checkingSession = false,
                    guestMode = session == null,
                    user = session?.user,
                    myMember = session?.member
                )
            }
            // These run only after checkingSession is cleared. Each starts its own coroutine, so a failure
            // in one does not stop the other.
            loadHome()
            checkVersion()
        }
    }

    fun continueAsGuest() {
        _state.update { it.copy(guestMode = true) }
        loadHome()
    }

    fun showLogin() {
        // Leaves guest mode and clears the error; the user, member and loaded data stay as they
        // were.
        _state.update { it.copy(guestMode = false, error = null) }
    }

    fun selectTab(tab: MainTab) {
        _state.update { it.copy(selectedTab = tab, error = null) }
        when (tab) {
            MainTab.Home -> loadHome()
            // The tree is reloaded for the branch chosen last, not a default one.
            MainTab.Tree -> loadTree(_state.value.selectedBranch)
            // An empty query lists members without filtering by text.
            MainTab.Members -> searchMembers("")
            MainTab.Culture -> loadCultureOverview()
            MainTab.Me -> loadMe()
        }
    }

    fun login(username: String, password: String) = runLoading {
        val result = repository.login(username, password)
        _state.update {
            it.copy(
                guestMode = false,
                user = result.user,
                myMember = result.member
            )
        }
        // A new session gets a fresh reminder check, and its own member entry and birthdays for Me.
        BirthdayReminderManager.requestCheckSoon(getApplication<Application>())
        loadHome()
        loadMe()
    }

    fun register(username: String, password: String, realName: String, phone: String) = runLoading {
        // Unlike login, this sets no member, requests no reminder check and loads nothing; it only
        // opens the Me tab.
        val result = repository.register(username, password, realName, phone)
        _state.update {
            it.copy(
                guestMode = false,
                selectedTab = MainTab.Me,
                user = result.user
            )
        }
    }

    fun logout() = runLoading {
        repository.logout()
        _state.update {
            // The state is rebuilt from defaults, keeping only home and version, so the tab, user,
            // members, tree and chat history are reset.
            AppUiState(checkingSession = false, guestMode = true, home = it.home, version = it.version)
        }
    }

    fun loadHome() = runLoading {
        val home = repository.home()
        _state.update { it.copy(home = home, birthdays = home.birthdays) }
    }

    fun checkVersion() = runLoading {
        val version = repository.appVersion(BuildConfig.VERSION_CODE)
        _state.update { it.copy(version = version) }
    }

    fun loadTree(branch: String) = runLoading {
        // The check reads the state when the coroutine runs; runLoading has already set loading,
        // and returning early still clears it afterwards.
        if (!_state.value.isApproved) {
            return@runLoading
        }
        val tree = repository.tree(branch)
        _state.update { it.copy(tree = tree, selectedBranch = branch) }
    }

    fun searchMembers(query: String) = runLoading {
        if (!_state.value.isApproved) {
            return@runLoading
        }
        _state.update { it.copy(members = repository.searchMembers(query)) }
    }

    fun loadMember(id: Long) = runLoading {
        if (!_state.value.isApproved) {
            return@runLoading
        }
        _state.update { it.copy(selectedTab = MainTab.Members, selectedMember = repository.member(id)) }
    }

    fun loadMe() = runLoading {
        if (!_state.value.isApproved) {
            return@runLoading
        }
        _state.update { it.copy(myMember = repository.myMember(), birthdays = repository.birthdays()) }
    }

    /**
     * The server's answer replaces the birthdays, so the settings shown are the ones it kept; a
     * fresh reminder check follows.
     */
    fun saveReminderSettings(enabled: Boolean, leadDays: Int) = runLoading {
        val birthdays = repository.saveReminderSettings(enabled, leadDays)
        _state.update { it.copy(birthdays = birthdays) }
        BirthdayReminderManager.requestCheckSoon(getApplication<Application>())
    }

    fun loadCulturePage(pageId: String) = runLoading {
        _state.update { it.copy(page = repository.page(pageId)) }
    }

    fun loadCultureOverview() = runLoading {
        // Each section falls back to an empty list on its own, so one failing request neither
        // blanks the others nor sets an error.
        val renwen = runCatching { repository.renwen() }.getOrDefault(emptyList())
        val xuwen = runCatching { repository.xuwen() }.getOrDefault(emptyList())
        val yixing = runCatching { repository.yixing() }.getOrDefault(emptyList())
        val citang = runCatching { repository.citang() }.getOrDefault(emptyList())
        _state.update {
            it.copy(
                citang = citang,
                renwen = renwen,
                xuwen = xuwen,
                yixing = yixing
            )
        }
    }

    fun sendAi(message: String) = runLoading {
        if (!_state.value.isApproved || message.isBlank()) {
            return@runLoading
        }
        // The user's message is added before the request so it shows while the answer is pending;
        // if chat throws, only that message is kept and the error is set.
        _state.update { it.copy(aiMessages = it.aiMessages + ("user" to message)) }
        val answer = repository.chat(message)
        _state.update { it.copy(aiMessages = it.aiMessages + ("assistant" to answer)) }
    }

    private fun runLoading(block: suspend () -> Unit) {
        viewModelScope.launch {
            _state.update { it.copy(loading = true, error = null) }
            // Failures are caught instead of cancelling the scope, so a later call still works;
            // for an exception with no message the error becomes the fixed fallback text.
            runCatching { block() }
                .onFailure { error ->
                    _state.update { it.copy(error = error.message ?: "操作失败") }
                }
            // This runs after both success and failure, so loading is always cleared when a block
            // ends.
            _state.update { it.copy(loading = false) }
        }
    }
}
