/*
 * Builds an AppViewModel from the stored application and base URL, whatever class is requested.
 */
package com.zalvino.genealogy.feature.app

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AppViewModelFactory(
    private val application: Application,
    private val baseUrl: String
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is never checked, and the cast to T is erased at runtime.
        @Suppress("UNCHECKED_CAST")
        return AppViewModel(application, baseUrl) as T
    }
}
