/*
 * Writes the search history list to SharedPreferences under its own versioned key, kept apart from
 * the deleted-entries key.
 */
package com.bravador.ai.homev2.container.effects

import android.content.SharedPreferences
import com.bravador.ai.AppDispatchers

private suspend fun saveSearchHistory(preferences: SharedPreferences, history: List<String>) =
    AppDispatchers.saveStringList(preferences, "home_web_browser_search_history_v1", history)
