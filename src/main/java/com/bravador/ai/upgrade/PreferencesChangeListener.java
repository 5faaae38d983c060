/*
 * Passes every preference change, with the preferences and changed key, to a static handler
 * together with the channel and download store captured at construction.
 */
package com.bravador.ai.upgrade;

import android.content.SharedPreferences;

public final class PreferencesChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	public final kotlinx.coroutines.channels.s_2 $changes;

	public final AppUpgradeDownloadStore $this_targets;

	public PreferencesChangeListener(kotlinx.coroutines.channels.s_2 changes, AppUpgradeDownloadStore appUpgradeDownloadStore2) {
		this.$changes = changes;
		this.$this_targets = appUpgradeDownloadStore2;
	}

	@Override
	public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, final String string2) {
		// Passes the captured channel and store along with the changed key on each call.
		AppUpgradeDownloadStore$targets$1.onTargetPreferenceChanged$lambda$0(this.$changes, this.$this_targets, sharedPreferences, string2);
	}
}
