/*
 * Turns ZalvinoApi calls into plain results, so callers get data or an ApiException instead of an
 * ApiResponse envelope. Each method awaits one endpoint and passes the reply through unwrap. Many
 * then return a single field, such as items, member or reply. login and register store the
 * returned token pair in TokenStore, restoreSession asks the server only when a token is stored,
 * and logout clears the store.
 */
package com.zalvino.genealogy.data.repository

import com.zalvino.genealogy.core.datastore.TokenStore
import com.zalvino.genealogy.data.model.AiChatRequest
import com.zalvino.genealogy.data.model.ApiResponse
import com.zalvino.genealogy.data.model.LoginRequest
import com.zalvino.genealogy.data.model.RegisterRequest
import com.zalvino.genealogy.data.model.ReminderSettingsRequest
import com.zalvino.genealogy.data.model.UserEnvelope
import com.zalvino.genealogy.data.remote.ZalvinoApi

class AppRepository(
  private val api: ZalvinoApi,
  private val tokenStore: TokenStore
) {
  /**
   * unwrap runs before tokens are saved. A failed login therefore throws and leaves TokenStore
   * unchanged.
   */
  suspend fun login(username: String, password: String): UserEnvelope {
    val auth = unwrap(api.login(LoginRequest(username, password)))
    tokenStore.save(auth.accessToken, auth.refreshToken)
    return UserEnvelope(auth.user)
  }

  suspend fun register(username: String, password: String, realName: String, phone: String): UserEnvelope {
    val auth = unwrap(api.register(RegisterRequest(username, password, realName, phone)))
    tokenStore.save(auth.accessToken, auth.refreshToken)
    return UserEnvelope(auth.user)
  }

  /**
   * Returns null without a network call when no token is stored. A stored token that the server
   * rejects makes unwrap throw rather than return null.
   */
  suspend fun restoreSession(): UserEnvelope? {
    if (!tokenStore.hasToken()) return null
    return unwrap(api.me())
  }

  suspend fun logout() {
    // runCatching swallows network and server failures, so the local tokens are always cleared.
    runCatching { api.logout() }
    tokenStore.clear()
  }

  suspend fun home() = unwrap(api.home())
  suspend fun appVersion(versionCode: Int) = unwrap(api.appVersion(versionCode = versionCode))
  suspend fun page(pageId: String) = unwrap(api.page(pageId))
  suspend fun news() = unwrap(api.news()).items
  suspend fun citang() = unwrap(api.citang()).items
  suspend fun renwen() = unwrap(api.renwen()).items
  suspend fun xuwen() = unwrap(api.xuwen()).items
  suspend fun yixing() = unwrap(api.yixing()).items
  suspend fun searchMembers(query: String) = unwrap(api.searchMembers(query)).items
  suspend fun member(id: Long) = unwrap(api.member(id)).member
  suspend fun myMember() = unwrap(api.myMember()).member
  suspend fun tree(branch: String) = unwrap(api.tree(branch))
  suspend fun chat(message: String) = unwrap(api.chat(AiChatRequest(message))).reply
  suspend fun birthdays() = unwrap(api.birthdays())
  suspend fun saveReminderSettings(enabled: Boolean, leadDays: Int) =
    unwrap(api.saveReminderSettings(ReminderSettingsRequest(enabled, leadDays)))
}

/**
 * Throws even when success is true if data is null. For example, success=true with data=null
 * raises ApiException, carrying errorCode when one is present.
 */
private fun <T> unwrap(response: ApiResponse<T>): T {
    if (!response.success || response.data == null) {
        // A blank message falls back to the error code, then to a generic text.
        throw ApiException(response.message.ifBlank { response.errorCode ?: "接口返回异常" }, response.errorCode)
    }
    return response.data
}
