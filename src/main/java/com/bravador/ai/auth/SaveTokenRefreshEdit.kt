/*
 * Stores a refreshed account access token and marks the user logged in. The sync entries and the
 * migration marker are not touched.
 */
package com.bravador.ai.auth

import androidx.datastore.preferences.core.MutablePreferences

internal fun saveTokenRefreshEdit(
    preferences: MutablePreferences,
    response: TokenRefreshResponse,
    accessToken: String,
) {
    preferences[AuthPreferenceKeys.LOGGED_IN] = true
    response.userId?.let { preferences[AuthPreferenceKeys.USER_ID] = it }
    preferences[AuthPreferenceKeys.ACCESS_TOKEN] = accessToken
    // A null or blank refresh token keeps the stored one, and a null userId or expiry keeps its
    // old value.
    response.refreshToken?.takeIf(String::isNotBlank)?.let {
        preferences[AuthPreferenceKeys.REFRESH_TOKEN] = it
    }
    response.expiresIn?.let { preferences[AuthPreferenceKeys.EXPIRES_IN] = it.toLong() }
}
