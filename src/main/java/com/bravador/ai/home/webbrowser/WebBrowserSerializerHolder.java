/*
 * Returns the HomeWebBrowserHistoryItemSerializer singleton as a raw KSerializer.
 */
package com.bravador.ai.home.webbrowser;

import kotlinx.serialization.KSerializer;

public final class WebBrowserSerializerHolder {
    public final KSerializer serializer() {
        return HomeWebBrowserHistoryItemSerializer.INSTANCE;
    }
}
