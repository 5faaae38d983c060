package com.bravador.ai.analytics;

import android.content.Context;
import android.content.SharedPreferences;

public final class LastClientIdStore {
    public final SharedPreferences preferences;

    public LastClientIdStore(Context context) {
        // The application context keeps no Activity reachable; DeviceIdProvider opens the same
        // "bravador_analytics" file.
        this.preferences = context.getApplicationContext().getSharedPreferences("bravador_analytics", 0);
    }

    public final String getLastClientId() {
        ClientIdValidator.instance.getClass();
        // A stored value failing validation comes back as null.
        return ClientIdValidator.sanitize(this.preferences.getString("lch", null));
    }
}
