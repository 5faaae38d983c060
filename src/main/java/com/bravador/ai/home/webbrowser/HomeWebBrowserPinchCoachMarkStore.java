/*
 * Holds the SharedPreferences file for the pinch coach mark. It is opened in private mode (0) at
 * construction time.
 */
package com.bravador.ai.home.webbrowser;

import android.content.Context;
import android.content.SharedPreferences;

public final class HomeWebBrowserPinchCoachMarkStore {
    public final SharedPreferences prefs;

    public HomeWebBrowserPinchCoachMarkStore(Context context) {
        // Going through the application context means the store keeps no reference to the Context
        // it was given.
        this.prefs = context.getApplicationContext().getSharedPreferences("home_web_browser_pinch_coach_mark", 0);
    }
}
