/*
 * Stores a refreshed sync access token and sets the migration marker, leaving the account tokens
 * and the logged-in flag untouched.
 */
package com.bravador.ai.auth

import androidx.datastore.preferences.core.MutablePreferences

internal fun saveSyncTokenRefreshEdit(
    preferences: MutablePreferences,
    accessToken: String,
    response: TokenRefreshResponse,
) {
    preferences[AuthPreferenceKeys.SYNC_TOKEN_SEPARATION_MIGRATED] = true
    preferences[AuthPreferenceKeys.SYNC_ACCESS_TOKEN] = accessToken
    // A null or blank refresh token keeps the previously stored one, and a null expiry keeps the
    // old expiry.
    response.refreshToken
        ?.takeIf(String::isNotBlank)
        ?.let { preferences[AuthPreferenceKeys.SYNC_REFRESH_TOKEN] = it }
    response.expiresIn?.let { preferences[AuthPreferenceKeys.SYNC_EXPIRES_IN] = it.toLong() }
}
