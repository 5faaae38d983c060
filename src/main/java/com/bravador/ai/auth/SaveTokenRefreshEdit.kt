package com.bravador.ai.auth

import androidx.datastore.preferences.core.MutablePreferences

/**
 * This does not set the migration marker, unlike the sync variant. Null fields keep their stored
 * values rather than being cleared.
 */
internal fun saveTokenRefreshEdit(
    preferences: MutablePreferences,
    response: TokenRefreshResponse,
    accessToken: String,
) {
    preferences[AuthPreferenceKeys.loggedIn] = true
    response.userId?.let { preferences[AuthPreferenceKeys.userId] = it }
    preferences[AuthPreferenceKeys.accessToken] = accessToken
    response.refreshToken?.takeIf(String::isNotBlank)?.let {
        preferences[AuthPreferenceKeys.refreshToken] = it
    }
    response.expiresIn?.let { preferences[AuthPreferenceKeys.expiresIn] = it.toLong() }
}
