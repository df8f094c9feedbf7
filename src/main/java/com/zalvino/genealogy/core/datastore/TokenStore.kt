/*
 * Persists the access and refresh token pair in a Preferences DataStore file named tokens. All
 * instances in a process share one DataStore per files directory through a lock-guarded map in the
 * companion, so every Flow reader sees the latest edit.
 */
package com.zalvino.genealogy.core.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * The signed-in user's tokens. The app and the reminder worker each make a TokenStore; both read
 * the one DataStore of the file, as DataStore allows a single instance per file.
 */
class TokenStore(context: Context) {
    private val store: DataStore<Preferences> = context.applicationContext.let { app ->
        synchronized(stores) {
            stores.getOrPut(app.filesDir.path) { PreferenceDataStoreFactory.create { app.preferencesDataStoreFile("tokens") } }
        }
    }

    val accessToken: Flow<String?> = store.data.map { it[ACCESS_TOKEN] }
    val refreshToken: Flow<String?> = store.data.map { it[REFRESH_TOKEN] }

    suspend fun save(accessToken: String, refreshToken: String) {
        // Both keys change in one edit, so a reader never sees a new access token next to an old
        // refresh token.
        store.edit {
            it[ACCESS_TOKEN] = accessToken
            it[REFRESH_TOKEN] = refreshToken
        }
    }

    /**
     * A stored but blank token counts as none.
     */
    suspend fun hasToken(): Boolean = !accessToken.first().isNullOrBlank()

    suspend fun clear() {
        // Removes every key in the file, not only the two tokens.
        store.edit { it.clear() }
    }

    private companion object {
        val ACCESS_TOKEN = stringPreferencesKey("access_token")
        val REFRESH_TOKEN = stringPreferencesKey("refresh_token")
        val stores = mutableMapOf<String, DataStore<Preferences>>()
    }
}
