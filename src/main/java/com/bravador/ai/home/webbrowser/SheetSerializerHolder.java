/*
 * Returns the WebBrowserRecentTabSectionSerializer singleton, typed as a KSerializer, each time
 * serializer() is called.
 */
package com.bravador.ai.home.webbrowser;

import kotlinx.serialization.KSerializer;

public final class SheetSerializerHolder {
    public final KSerializer serializer() {
        return WebBrowserRecentTabSectionSerializer.INSTANCE;
    }
}
