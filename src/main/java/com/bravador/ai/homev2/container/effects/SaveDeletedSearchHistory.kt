/*
 * Stores the list of deleted search-history entries in SharedPreferences under a fixed, versioned
 * key, via AppDispatchers.saveStringList.
 */
package com.bravador.ai.homev2.container.effects

import android.content.SharedPreferences
import com.bravador.ai.AppDispatchers

private suspend fun saveDeletedSearchHistory(preferences: SharedPreferences, deletedHistory: List<String>) =
    AppDispatchers.saveStringList(preferences, "home_web_browser_deleted_search_history_v1", deletedHistory)
