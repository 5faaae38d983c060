/*
 * Returns the HomeWebBrowserBookmarkItemSerializer singleton on each call; nothing is built here.
 */
package com.bravador.ai.home.webbrowser;

import kotlinx.serialization.KSerializer;

public final class WebBrowserSettingsSerializer {
    public final KSerializer serializer() {
        return HomeWebBrowserBookmarkItemSerializer.INSTANCE;
    }
}
