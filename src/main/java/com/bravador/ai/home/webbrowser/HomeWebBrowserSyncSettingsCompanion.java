package com.bravador.ai.home.webbrowser;

import app.serial.KSerializerType;

public final class HomeWebBrowserSyncSettingsCompanion {
    /**
     * Returns the one shared serializer instance, not a new one per call.
     */
    public final KSerializerType serializer() {
        return HomeWebBrowserSyncSettingsSerializer.INSTANCE;
    }
}
