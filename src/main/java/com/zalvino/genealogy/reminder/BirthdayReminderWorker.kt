/*
 * Fetches upcoming birthdays and death anniversaries from the remote API in a WorkManager
 * coroutine worker and posts notifications for those near enough. doWork builds an API client from
 * the stored tokens, runs the check, and turns each failure into a WorkManager result. I/O errors
 * and most HTTP errors ask for a retry. A 401 or 403 triggers one token refresh and a second
 * attempt. Any other exception ends the run as success.
 */
package com.zalvino.genealogy.reminder

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.zalvino.genealogy.core.datastore.TokenStore
import com.zalvino.genealogy.core.network.ApiClient
import com.zalvino.genealogy.data.model.BirthdayData
import com.zalvino.genealogy.data.model.DeathAnniversaryData
import com.zalvino.genealogy.data.model.RefreshRequest
import com.zalvino.genealogy.data.remote.ZalvinoApi
import kotlinx.coroutines.flow.first
import retrofit2.HttpException
import java.io.IOException

class BirthdayReminderWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {
    override suspend fun doWork(): Result {
        // The channel is created at the start of every run, before any notification path can
        // execute.
        BirthdayReminderManager.createNotificationChannel(applicationContext)
        val tokenStore = TokenStore(applicationContext)
        return try {
            val api = createApi(tokenStore)
            runReminderCheck(api)
            Result.success()
        } catch (error: HttpException) {
            if (error.code() == 401 || error.code() == 403) {
                retryAfterTokenRefresh(tokenStore)
            } else {
                Result.retry()
            }
        } catch (ignored: IOException) {
            Result.retry()
        } catch (ignored: Exception) {
            // Any other exception counts as success, so WorkManager does not reschedule this run.
            Result.success()
        }
    }

    private suspend fun retryAfterTokenRefresh(tokenStore: TokenStore): Result {
        val refreshedToken = try {
            refreshAccessToken(createApi(tokenStore), tokenStore)
        } catch (ignored: Exception) {
            // A network or server error on the refresh call is retried by WorkManager.
            return Result.retry()
        }
        // A missing stored refresh token, or a refresh response lacking either token, ends the run
        // without a retry.
        if (!refreshedToken) {
            return Result.success()
        }
        return try {
            // The client is rebuilt after the refresh so it is created from the newly saved
            // tokens.
            val api = createApi(tokenStore)
            runReminderCheck(api)
            Result.success()
        } catch (ignored: IOException) {
            Result.retry()
        } catch (error: HttpException) {
            // A second auth rejection straight after a refresh ends the run rather than retrying.
            if (error.code() == 401 || error.code() == 403) Result.success() else Result.retry()
        } catch (ignored: Exception) {
            Result.success()
        }
    }

    private suspend fun runReminderCheck(api: ZalvinoApi) {
        val birthdayData = loadBirthdayData(api)
        val deathAnniversaryData = loadDeathAnniversaryData(api)
        // A failed birthday response (null) still enters this branch. Only an explicit
        // birthdayEnabled of false skips it.
        if (birthdayData == null || birthdayData.birthdayEnabled) {
            // The server's lead days are clamped to 1..60, so 90 becomes 60 and 0 becomes 1.
            val leadDays = birthdayData?.leadDays?.coerceIn(1, 60) ?: BirthdayReminderManager.DEFAULT_LEAD_DAYS
            // A reminder with a null daysLeft maps to Int.MAX_VALUE and so is dropped by the
            // lead-day filter.
            val birthdayReminders = (birthdayData?.upcoming ?: emptyList())
                .filter { !it.missingBirthday }
                .filter { reminder -> (reminder.daysLeft ?: Int.MAX_VALUE) <= leadDays }
            BirthdayReminderManager.notifyBirthdays(applicationContext, birthdayReminders)
        }
        val deathAnniversaryReminders = deathAnniversaryData?.upcoming
            ?: emptyList()
        // Only anniversaries at most one day away are notified.
        val deathReminders = deathAnniversaryReminders
            .filter { reminder ->
                (reminder.daysLeft ?: Int.MAX_VALUE) <= 1
            }
        // Called even when the list is empty, for example when the anniversary request failed.
        BirthdayReminderManager.notifyDeathAnniversaries(applicationContext, deathReminders)
    }

    private suspend fun refreshAccessToken(api: ZalvinoApi, tokenStore: TokenStore): Boolean {
        // A null token becomes empty, so the blank check returns false without making a network
        // call.
        val refreshToken = tokenStore.refreshToken.first().orEmpty()
        if (refreshToken.isBlank()) {
            return false
        }
        return try {
            val response = api.refresh(RefreshRequest(refreshToken))
            val token = response.data
            if (response.success && token != null && token.accessToken.isNotBlank() && token.refreshToken.isNotBlank()) {
                tokenStore.save(token.accessToken, token.refreshToken)
                true
            } else {
                false
            }
        } catch (error: IOException) {
            // Rethrown so the caller's catch turns it into Result.retry.
            throw error
        } catch (error: HttpException) {
            // A rejected refresh token ends the run; a server error is passed on to be retried.
            if (error.code() >= 500) throw error else false
        } catch (ignored: Exception) {
            // Other failures, such as an unreadable response, count as an unsuccessful refresh.
            false
        }
    }

    private fun createApi(tokenStore: TokenStore): ZalvinoApi {
        return ApiClient.create(
            "https://reminders.example/",
            tokenStore
        ).create(ZalvinoApi::class.java)
    }

    private suspend fun loadBirthdayData(api: ZalvinoApi): BirthdayData? {
        // An unsuccessful response yields null, which runReminderCheck treats as enabled with no
        // entries.
        return api.birthdays(30).takeIf { it.success }?.data
    }

    private suspend fun loadDeathAnniversaryData(api: ZalvinoApi): DeathAnniversaryData? {
        return api.deathAnniversaries(1).takeIf { it.success }?.data
    }
}
