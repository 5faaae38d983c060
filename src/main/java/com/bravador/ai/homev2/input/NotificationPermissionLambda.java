/*
 * Reads or records whether the notification permission request was attempted, using one boolean
 * preference key.
 */
package com.bravador.ai.homev2.input;

import android.content.SharedPreferences;

import kotlin.Unit;

import navigation.ActionCallback;

public final class NotificationPermissionLambda implements ActionCallback {
    public final int mode;
    public final SharedPreferences $preferences;

    public NotificationPermissionLambda(SharedPreferences sharedPreferences, int i) {
        this.mode = i;
        this.$preferences = sharedPreferences;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // Mode 0 returns the stored flag, which is false when it was never written. Other
                // modes set it to true with apply, which updates memory at once and writes to disk
                // asynchronously.
                return Boolean.valueOf(this.$preferences.getBoolean("notification_permission_request_attempted", false));
            default:
                this.$preferences.edit().putBoolean("notification_permission_request_attempted", true).apply();
                return Unit.INSTANCE;
        }
    }
}
