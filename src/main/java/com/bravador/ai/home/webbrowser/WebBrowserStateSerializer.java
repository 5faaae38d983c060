package com.bravador.ai.home.webbrowser;

import app.serial.KSerializerType;

public final class WebBrowserStateSerializer {
    /**
     * Every call returns the same shared HomeWebBrowserPlazaScriptSerializer instance.
     */
    public final KSerializerType serializer() {
        return HomeWebBrowserPlazaScriptSerializer.INSTANCE;
    }
}
