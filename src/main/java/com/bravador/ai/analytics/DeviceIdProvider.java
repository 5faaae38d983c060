/*
 * Supplies a persistent device id: a 16-character lowercase hex string kept in the
 * "bravador_analytics" preferences and regenerated from SecureRandom whenever it is missing or
 * malformed.
 */
package com.bravador.ai.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

import kotlin.text.Regex;

public final class DeviceIdProvider {
    public static final Regex deviceIdPattern = new Regex("^[0-9a-f]{16}$");
    public final SharedPreferences preferences;

    public DeviceIdProvider(Context context) {
        this.preferences = context.getSharedPreferences("bravador_analytics", 0);
    }

    public final String getDeviceId() {
        SharedPreferences sharedPreferences = this.preferences;
        String string = sharedPreferences.getString("device_id", null);
        // Any stored value that is not exactly 16 lowercase hex characters is replaced, not
        // repaired.
        if (string != null && deviceIdPattern.matches(string)) {
            return string;
        }
        byte[] bytes = new byte[8];
        new SecureRandom().nextBytes(bytes);
        StringBuilder hex = new StringBuilder(16);
        for (byte b : bytes) {
            // Masking with 0xff turns a byte of -1 into 255, so "%02x" gives "ff"; two digits per
            // byte turn 8 bytes into 16 characters.
            hex.append(String.format(java.util.Locale.ROOT, "%02x", b & 0xff));
        }
        String deviceId = hex.toString();
        // apply() updates the in-memory value at once and writes it to disk in the background.
        sharedPreferences.edit().putString("device_id", deviceId).apply();
        return deviceId;
    }
}
