/*
 * Writes a login result into preferences in one edit. When authenticated is false, it clears every
 * account and sync entry, as a logout does. Otherwise it stores the account tokens and then either
 * stores or clears the sync tokens, depending on whether a non-blank sync access token was passed.
 */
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
    // The marker is set on both branches, so any login outcome counts as migrated.
    preferences[AuthPreferenceKeys.SYNC_TOKEN_SEPARATION_MIGRATED] = true
    if (!authenticated) {
        preferences[AuthPreferenceKeys.LOGGED_IN] = false
        preferences.remove(AuthPreferenceKeys.USER_ID)
        preferences.remove(AuthPreferenceKeys.ACCESS_TOKEN)
        preferences.remove(AuthPreferenceKeys.REFRESH_TOKEN)
        preferences.remove(AuthPreferenceKeys.EXPIRES_IN)
        preferences.remove(AuthPreferenceKeys.SYNC_ACCESS_TOKEN)
        preferences.remove(AuthPreferenceKeys.SYNC_REFRESH_TOKEN)
        preferences.remove(AuthPreferenceKeys.SYNC_EXPIRES_IN)
        return
    }
    preferences[AuthPreferenceKeys.LOGGED_IN] = true
    // A null userId keeps whatever id was stored before.
    response.userId?.let { preferences[AuthPreferenceKeys.USER_ID] = it }
    preferences[AuthPreferenceKeys.ACCESS_TOKEN] = accessToken
    // Unlike the sync refresh token, the account refresh token is stored even when it is blank;
    // only null skips it.
    response.refreshToken?.let {
        preferences[AuthPreferenceKeys.REFRESH_TOKEN] = it
    }
    response.expiresIn?.let { preferences[AuthPreferenceKeys.EXPIRES_IN] = it.toLong() }
    // A blank value such as "" or "  " takes the else branch and removes the sync entries.
    if (syncAccessToken.isNotBlank()) {
        preferences[AuthPreferenceKeys.SYNC_ACCESS_TOKEN] = syncAccessToken
        // A null response, or a blank refresh token, leaves the old sync refresh token and expiry
        // in place while the new access token replaces the old one.
        syncTokenResponse
            ?.refreshToken
            ?.takeIf(String::isNotBlank)
            ?.let { preferences[AuthPreferenceKeys.SYNC_REFRESH_TOKEN] = it }
        syncTokenResponse?.expiresIn?.let {
            preferences[AuthPreferenceKeys.SYNC_EXPIRES_IN] = it.toLong()
        }
    } else {
        // No sync token came with this login: drop any stored sync credentials.
        preferences.remove(AuthPreferenceKeys.SYNC_ACCESS_TOKEN)
        preferences.remove(AuthPreferenceKeys.SYNC_REFRESH_TOKEN)
        preferences.remove(AuthPreferenceKeys.SYNC_EXPIRES_IN)
    }
}
