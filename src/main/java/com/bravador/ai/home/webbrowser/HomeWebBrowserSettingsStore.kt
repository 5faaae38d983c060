/*
 * Persists home browser settings as one JSON string in a private SharedPreferences file. It also
 * reads per-account excluded suggestion ids from a string set in the same file. Loading returns
 * default settings when the entry is missing, blank or undecodable, and an undecodable entry is
 * also removed.
 */
package com.bravador.ai.home.webbrowser

import android.content.Context
import android.content.SharedPreferences
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

class HomeWebBrowserSettingsStore {
    val prefs: android.content.SharedPreferences
    val json: Json

    constructor(context: Context) {
        prefs = context.applicationContext.getSharedPreferences(
            "bravador_home_web_browser_settings",
            Context.MODE_PRIVATE,
        )
        // Unknown keys are ignored so stored JSON with extra fields still decodes. Defaults are
        // encoded so saved JSON holds every field.
        json = Json {
            ignoreUnknownKeys = true
            encodeDefaults = true
        }
    }

    fun getExcludedSuggestionIds(accountId: String): Set<String> {
        // The key is per account, e.g. account a1 reads suggestionHistoryExcluded.a1. The set is
        // copied because the one SharedPreferences returns must not be modified.
        return prefs.getStringSet("suggestionHistoryExcluded.$accountId", emptySet())?.toSet() ?: emptySet()
    }

    internal fun loadSettings(): HomeWebBrowserSettingsState {
        return prefs.getString("home_web_browser_settings_v1", null)?.takeIf(String::isNotBlank)?.let { raw ->
            try {
                json.decodeFromString(HomeWebBrowserSettingsState.serializer(), raw)
            } catch (e: SerializationException) {
                // The corrupt entry is dropped so later loads stop failing on it.
                prefs.edit().remove("home_web_browser_settings_v1").apply()
                HomeWebBrowserSettingsState()
            } catch (e: IllegalArgumentException) {
                prefs.edit().remove("home_web_browser_settings_v1").apply()
                HomeWebBrowserSettingsState()
            }
        } ?: HomeWebBrowserSettingsState()
    }

    internal fun saveSettings(settings: HomeWebBrowserSettingsState) {
        // apply updates memory at once and writes to disk in the background, reporting no error.
        prefs.edit()
            .putString(
                "home_web_browser_settings_v1",
                json.encodeToString(HomeWebBrowserSettingsState.serializer(), settings),
            )
            .apply()
    }

}
