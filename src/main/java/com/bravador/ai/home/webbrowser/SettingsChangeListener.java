/*
 * Listens for SharedPreferences changes. When the browser settings key changes, it reloads the
 * settings from the store and passes the new state to the callback.
 */
package com.bravador.ai.home.webbrowser;

import android.content.SharedPreferences;

import com.bravador.ai.homev2.container.HomeV2InputCallback;

public final class SettingsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final HomeV2InputCallback onChange;
    public final HomeWebBrowserSettingsStore settingsStore;

    public SettingsChangeListener(HomeV2InputCallback onChange, HomeWebBrowserSettingsStore homeWebBrowserSettingsStore) {
        this.onChange = onChange;
        this.settingsStore = homeWebBrowserSettingsStore;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        // Returns at once for a null key, a key whose hash differs or any other key. Only an exact
        // match with the settings key goes on to reload the settings.
        if (str == null || str.hashCode() != 409641141 || !str.equals("home_web_browser_settings_v1")) {
            return;
        }
        HomeWebBrowserSettingsState loadSettings = this.settingsStore.loadSettings();
        onChange.invoke(loadSettings);
    }
}
