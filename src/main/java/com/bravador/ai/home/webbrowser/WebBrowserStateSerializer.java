/*
 * Returns the HomeWebBrowserPlazaScriptSerializer singleton on each call; nothing is built here.
 */
package com.bravador.ai.home.webbrowser;

import kotlinx.serialization.KSerializer;

public final class WebBrowserStateSerializer {
    public final KSerializer serializer() {
        return HomeWebBrowserPlazaScriptSerializer.INSTANCE;
    }
}
