package com.bravador.ai.auth

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Performs the same removals as the unauthenticated branch of saveLoginEdit. deviceUuid is kept,
 * and loggedIn is stored as false rather than removed.
 */
internal fun clearLoginEdit(preferences: MutablePreferences) {
    // Marks the migration as done and drops every account and sync credential.
    preferences[AuthPreferenceKeys.syncTokenSeparationMigrated] = true
    preferences[AuthPreferenceKeys.loggedIn] = false
    preferences.remove(AuthPreferenceKeys.userId)
    preferences.remove(AuthPreferenceKeys.accessToken)
    preferences.remove(AuthPreferenceKeys.refreshToken)
    preferences.remove(AuthPreferenceKeys.expiresIn)
    preferences.remove(AuthPreferenceKeys.syncAccessToken)
    preferences.remove(AuthPreferenceKeys.syncRefreshToken)
    preferences.remove(AuthPreferenceKeys.syncExpiresIn)
}
