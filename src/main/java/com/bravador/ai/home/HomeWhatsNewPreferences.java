/*
 * Opens the private preferences store used by the what's-new feature.
 */
package com.bravador.ai.home;

import android.content.Context;
import android.content.SharedPreferences;

public final class HomeWhatsNewPreferences {
    public final SharedPreferences preferences;

    public HomeWhatsNewPreferences(Context context) {
        // The application context keeps the store from holding an activity, and mode 0 is
        // Context.MODE_PRIVATE.
        this.preferences = context.getApplicationContext().getSharedPreferences("bravador_home_whats_new", 0);
    }
}
