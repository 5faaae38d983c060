/*
 * Applies the sync-token separation inside a preferences edit. It derives the session state from
 * the current preferences through SessionStore.toSessionState and copies that state's sync values
 * back into storage.
 */
package com.bravador.ai.auth

import androidx.datastore.preferences.core.MutablePreferences

internal fun migratedPreferencesUpdate(preferences: MutablePreferences) {
    val migrated = SessionStore.toSessionState(preferences)
    // Nothing is written unless the computed state asks for the marker.
    if (!migrated.shouldPersistMarker) return
    // Sync values are written only when the state reports migrated legacy tokens. A blank refresh
    // token or a null expiry leaves any stored entry as it was.
    if (migrated.migratedLegacyTokens) {
        preferences[AuthPreferenceKeys.SYNC_ACCESS_TOKEN] = migrated.syncAccessToken
        migrated.syncRefreshToken
            .takeIf(String::isNotBlank)
            ?.let { preferences[AuthPreferenceKeys.SYNC_REFRESH_TOKEN] = it }
        migrated.syncExpiresIn?.let { preferences[AuthPreferenceKeys.SYNC_EXPIRES_IN] = it.toLong() }
    }
    preferences[AuthPreferenceKeys.SYNC_TOKEN_SEPARATION_MIGRATED] = true
}
