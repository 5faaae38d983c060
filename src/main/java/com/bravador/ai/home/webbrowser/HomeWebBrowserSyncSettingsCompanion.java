/*
 * Exposes the KSerializer for WebBrowserSyncSettings, returning the same INSTANCE on every call.
 */
package com.bravador.ai.home.webbrowser;

import kotlinx.serialization.KSerializer;

public final class HomeWebBrowserSyncSettingsCompanion {
    public final KSerializer<WebBrowserSyncSettings> serializer() {
        return HomeWebBrowserSyncSettingsSerializer.INSTANCE;
    }
}
