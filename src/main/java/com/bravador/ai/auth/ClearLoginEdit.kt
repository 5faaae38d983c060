/*
 * Logs the account out inside a preferences edit, clearing both the account token set and the
 * separate sync token set in one write.
 */
package com.bravador.ai.auth

import androidx.datastore.preferences.core.MutablePreferences

internal fun clearLoginEdit(preferences: MutablePreferences) {
    // Marks the migration as done and drops every account and sync credential.
    preferences[AuthPreferenceKeys.SYNC_TOKEN_SEPARATION_MIGRATED] = true
    // LOGGED_IN is written as false rather than removed, so readers see an explicit logged-out
    // state.
    preferences[AuthPreferenceKeys.LOGGED_IN] = false
    preferences.remove(AuthPreferenceKeys.USER_ID)
    preferences.remove(AuthPreferenceKeys.ACCESS_TOKEN)
    preferences.remove(AuthPreferenceKeys.REFRESH_TOKEN)
    preferences.remove(AuthPreferenceKeys.EXPIRES_IN)
    preferences.remove(AuthPreferenceKeys.SYNC_ACCESS_TOKEN)
    preferences.remove(AuthPreferenceKeys.SYNC_REFRESH_TOKEN)
    preferences.remove(AuthPreferenceKeys.SYNC_EXPIRES_IN)
}
