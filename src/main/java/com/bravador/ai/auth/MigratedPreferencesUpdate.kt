package com.bravador.ai.auth

import androidx.datastore.preferences.core.MutablePreferences

internal fun migratedPreferencesUpdate(preferences: MutablePreferences) {
    // State is computed from this same in-progress edit, not from a separate snapshot.
    val migrated = SessionStore.toSessionState(preferences)
    // Nothing is written unless the computed state asks for the marker.
    if (!migrated.shouldPersistMarker) return
    // Legacy tokens are copied into the sync keys. A blank refresh token or a null expiry leaves
    // those keys as they were.
    if (migrated.migratedLegacyTokens) {
        preferences[AuthPreferenceKeys.syncAccessToken] = migrated.syncAccessToken
        migrated.syncRefreshToken
            .takeIf(String::isNotBlank)
            ?.let { preferences[AuthPreferenceKeys.syncRefreshToken] = it }
        migrated.syncExpiresIn?.let { preferences[AuthPreferenceKeys.syncExpiresIn] = it.toLong() }
    }
    preferences[AuthPreferenceKeys.syncTokenSeparationMigrated] = true
}
