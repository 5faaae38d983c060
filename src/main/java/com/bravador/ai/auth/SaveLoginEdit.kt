package com.bravador.ai.auth

import androidx.datastore.preferences.core.MutablePreferences

internal fun saveLoginEdit(
    preferences: MutablePreferences,
    authenticated: Boolean,
    response: PhoneLoginResponse,
    accessToken: String,
    syncAccessToken: String,
    syncTokenResponse: TokenRefreshResponse?,
) {
    // The marker is set on both paths, so a failed login also counts as migrated.
    preferences[AuthPreferenceKeys.syncTokenSeparationMigrated] = true
    // Clears everything except deviceUuid, like clearLoginEdit.
    if (!authenticated) {
        preferences[AuthPreferenceKeys.loggedIn] = false
        preferences.remove(AuthPreferenceKeys.userId)
        preferences.remove(AuthPreferenceKeys.accessToken)
        preferences.remove(AuthPreferenceKeys.refreshToken)
        preferences.remove(AuthPreferenceKeys.expiresIn)
        preferences.remove(AuthPreferenceKeys.syncAccessToken)
        preferences.remove(AuthPreferenceKeys.syncRefreshToken)
        preferences.remove(AuthPreferenceKeys.syncExpiresIn)
        return
    }
    preferences[AuthPreferenceKeys.loggedIn] = true
    // A null userId, refreshToken or expiresIn keeps the previously stored value instead of
    // clearing it.
    response.userId?.let { preferences[AuthPreferenceKeys.userId] = it }
    preferences[AuthPreferenceKeys.accessToken] = accessToken
    response.refreshToken?.let {
        preferences[AuthPreferenceKeys.refreshToken] = it
    }
    // The key holds a Long, so the expiry is widened before storing.
    response.expiresIn?.let { preferences[AuthPreferenceKeys.expiresIn] = it.toLong() }
    // A blank sync token counts as absent, so a whitespace-only token clears all three sync keys.
    if (syncAccessToken.isNotBlank()) {
        preferences[AuthPreferenceKeys.syncAccessToken] = syncAccessToken
        syncTokenResponse
            ?.refreshToken
            ?.takeIf(String::isNotBlank)
            ?.let { preferences[AuthPreferenceKeys.syncRefreshToken] = it }
        syncTokenResponse?.expiresIn?.let {
            preferences[AuthPreferenceKeys.syncExpiresIn] = it.toLong()
        }
    } else {
        // No sync token came with this login: drop any stored sync credentials.
        preferences.remove(AuthPreferenceKeys.syncAccessToken)
        preferences.remove(AuthPreferenceKeys.syncRefreshToken)
        preferences.remove(AuthPreferenceKeys.syncExpiresIn)
    }
}
