// Stand-in (not part of the app): Matomo's receiver for the Play Store install referrer broadcast.
// It keeps the referrer extras in Matomo's preferences ("referrer.extras"), where the tracker reads
// them, off the main thread while the broadcast is held with goAsync().
package org.matomo.sdk.extra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class InstallReferrerReceiver extends BroadcastReceiver {
    /** The receiver's log tag (the name the app's code reads it under). */
    public static final String a = "MATOMO:InstallReferrerReceiver";
    static final String ACTION_INSTALL_REFERRER = "com.android.vending.INSTALL_REFERRER";
    static final String ARG_KEY_GPLAY_REFERRER = "referrer";
    static final String PREF_KEY_INSTALL_REFERRER_EXTRAS = "referrer.extras";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_INSTALL_REFERRER.equals(intent.getAction())) return;
        final String referrer = intent.getStringExtra(ARG_KEY_GPLAY_REFERRER);
        if (referrer == null) return;
        final Context appContext = context.getApplicationContext();
        final PendingResult result = goAsync();
        new Thread(() -> {
            appContext.getSharedPreferences("org.matomo.sdk", Context.MODE_PRIVATE).edit()
                    .putString(PREF_KEY_INSTALL_REFERRER_EXTRAS, referrer).apply();
            Log.d(a, "Stored Google Play referrer extras: " + referrer);
            if (result != null) result.finish();
        }, "matomo-referrer").start();
    }
}
