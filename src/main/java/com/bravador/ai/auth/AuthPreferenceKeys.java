package com.bravador.ai.auth;

import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;

/**
 * The key names are the strings stored in the DataStore file; renaming one leaves previously saved
 * values unread.
 */
public abstract class AuthPreferenceKeys {
    public static final Preferences.Key loggedIn = PreferencesKeys.booleanKey("logged_in");

    public static final Preferences.Key deviceUuid = PreferencesKeys.stringKey("device_uuid");

    public static final Preferences.Key userId = PreferencesKeys.stringKey("user_id");

    public static final Preferences.Key accessToken = PreferencesKeys.stringKey("access_token");

    public static final Preferences.Key refreshToken = PreferencesKeys.stringKey("refresh_token");

    public static final Preferences.Key expiresIn = PreferencesKeys.longKey("expires_in");

    public static final Preferences.Key syncAccessToken = PreferencesKeys.stringKey("sync_access_token");

    public static final Preferences.Key syncRefreshToken = PreferencesKeys.stringKey("sync_refresh_token");

    public static final Preferences.Key syncExpiresIn = PreferencesKeys.longKey("sync_expires_in");

    /**
     * The _v1 suffix is part of the stored name; changing it makes the flag read as unset again.
     */
    public static final Preferences.Key syncTokenSeparationMigrated = PreferencesKeys.booleanKey("sync_token_separation_migrated_v1");
}
