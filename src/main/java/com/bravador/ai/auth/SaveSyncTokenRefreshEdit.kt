package com.bravador.ai.auth

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Only the sync keys and the marker change. A blank refresh token or a null expiry keeps the
 * stored value.
 */
internal fun saveSyncTokenRefreshEdit(
    preferences: MutablePreferences,
    accessToken: String,
    response: TokenRefreshResponse,
) {
    preferences[AuthPreferenceKeys.syncTokenSeparationMigrated] = true
    preferences[AuthPreferenceKeys.syncAccessToken] = accessToken
    response.refreshToken
        ?.takeIf(String::isNotBlank)
        ?.let { preferences[AuthPreferenceKeys.syncRefreshToken] = it }
    response.expiresIn?.let { preferences[AuthPreferenceKeys.syncExpiresIn] = it.toLong() }
}
