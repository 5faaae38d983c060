package com.bravador.ai.auth

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Leaves the main session intact: loggedIn, userId and the main tokens are untouched.
 */
internal fun clearSyncTokensEdit(preferences: MutablePreferences) {
    // Mark the migration as handled before dropping the sync tokens.
    preferences[AuthPreferenceKeys.syncTokenSeparationMigrated] = true
    preferences.remove(AuthPreferenceKeys.syncAccessToken)
    preferences.remove(AuthPreferenceKeys.syncRefreshToken)
    preferences.remove(AuthPreferenceKeys.syncExpiresIn)
}
