/*
 * Names the DataStore preference keys for the stored auth session: login and new-user flags, a
 * device id, the user id, and two separate token sets, each with an access token, a refresh token
 * and a long expiry value.
 */
package com.bravador.ai.auth;

import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;

public abstract class AuthPreferenceKeys {
    public static final Preferences.Key<Boolean> LOGGED_IN = PreferencesKeys.booleanKey("logged_in");

    public static final Preferences.Key<Boolean> IS_NEW_USER = PreferencesKeys.booleanKey("is_new_user");

    public static final Preferences.Key<String> DEVICE_UUID = PreferencesKeys.stringKey("device_uuid");

    public static final Preferences.Key<String> USER_ID = PreferencesKeys.stringKey("user_id");

    public static final Preferences.Key<String> ACCESS_TOKEN = PreferencesKeys.stringKey("access_token");

    public static final Preferences.Key<String> REFRESH_TOKEN = PreferencesKeys.stringKey("refresh_token");

    public static final Preferences.Key<Long> EXPIRES_IN = PreferencesKeys.longKey("expires_in");

    /**
     * The sync tokens have their own keys, so they are stored apart from ACCESS_TOKEN and
     * REFRESH_TOKEN.
     */
    public static final Preferences.Key<String> SYNC_ACCESS_TOKEN = PreferencesKeys.stringKey("sync_access_token");

    public static final Preferences.Key<String> SYNC_REFRESH_TOKEN = PreferencesKeys.stringKey("sync_refresh_token");

    public static final Preferences.Key<Long> SYNC_EXPIRES_IN = PreferencesKeys.longKey("sync_expires_in");

    /**
     * DataStore matches keys by name, so changing the _v1 suffix would create a new key and an
     * earlier true value would no longer be read.
     */
    public static final Preferences.Key<Boolean> SYNC_TOKEN_SEPARATION_MIGRATED = PreferencesKeys.booleanKey("sync_token_separation_migrated_v1");
}
