/*
 * Returns HomeWebBrowserDownloadItemSerializer.INSTANCE as the serializer, so each call yields the
 * same object.
 */
package com.bravador.ai.home.webbrowser;

import kotlinx.serialization.KSerializer;

public final class HomeWebBrowserSerializerCompanion {
    public final KSerializer serializer() {
        return HomeWebBrowserDownloadItemSerializer.INSTANCE;
    }
}
