package com.bravador.ai.home.webbrowser;

import app.serial.KSerializerType;

public final class WebBrowserSettingsSerializer {
    /**
     * Every call returns the same shared HomeWebBrowserBookmarkItemSerializer instance.
     */
    public final KSerializerType serializer() {
        return HomeWebBrowserBookmarkItemSerializer.INSTANCE;
    }
}
