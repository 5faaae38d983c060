package com.bravador.ai.home.webbrowser;

import app.serial.KSerializerType;

public final class HomeWebBrowserSerializerCompanion {
    /**
     * Every call returns the same HomeWebBrowserDownloadItemSerializer.INSTANCE.
     */
    public final KSerializerType serializer() {
        return HomeWebBrowserDownloadItemSerializer.INSTANCE;
    }
}
