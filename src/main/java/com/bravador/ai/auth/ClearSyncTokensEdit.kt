package com.bravador.ai.auth

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Leaves the main session intact: loggedIn, userId and the main tokens are untouched.
 */
internal fun clearSyncTokensEdit(preferences: MutablePreferences) {
    // Mark the migration as handled before dropping the sync tokens.
    preferences[AuthPreferenceKeys.SYNC_TOKEN_SEPARATION_MIGRATED] = true
    preferences.remove(AuthPreferenceKeys.SYNC_ACCESS_TOKEN)
    preferences.remove(AuthPreferenceKeys.SYNC_REFRESH_TOKEN)
    preferences.remove(AuthPreferenceKeys.SYNC_EXPIRES_IN)
}
