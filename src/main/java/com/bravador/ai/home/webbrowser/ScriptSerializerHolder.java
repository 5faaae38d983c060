/*
 * Returns the HomeWebBrowserSettingsStateSerializer singleton, typed as a KSerializer, each time
 * serializer() is called.
 */
package com.bravador.ai.home.webbrowser;

import kotlinx.serialization.KSerializer;

public final class ScriptSerializerHolder {
    public final KSerializer serializer() {
        return HomeWebBrowserSettingsStateSerializer.INSTANCE;
    }
}
