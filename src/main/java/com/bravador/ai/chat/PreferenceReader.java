/*
 * Reads or writes one app preference per kind. Kind 0 reads the saved draft text, kind 1 the
 * default model name, and kind 2 whether the notification permission request was attempted; any
 * other kind records that attempt as true.
 */
package com.bravador.ai.chat;

import android.content.SharedPreferences;

public final class PreferenceReader implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final SharedPreferences preferences;

    public PreferenceReader(final SharedPreferences preferences, final int kind) {
        this.kind = kind;
        this.preferences = preferences;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                final String string = this.preferences.getString("draft_text", "");
                // The null guards ensure a non-null String result that matches the default passed
                // to getString.
                if (string == null) {
                    return "";
                }
                return string;
            }
            case 1: {
                final String string2 = this.preferences.getString("default_model", "Default");
                if (string2 == null) {
                    return "Default";
                }
                return string2;
            }
            case 2: {
                return this.preferences.getBoolean("notification_permission_request_attempted", false);
            }
            default: {
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so a later kind 2 read returns true.
                this.preferences.edit().putBoolean("notification_permission_request_attempted", true).apply();
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
