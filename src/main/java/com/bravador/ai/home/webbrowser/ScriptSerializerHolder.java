package com.bravador.ai.home.webbrowser;

import app.serial.KSerializerType;

public final class ScriptSerializerHolder {
    public final KSerializerType serializer() {
        return HomeWebBrowserSettingsStateSerializer.INSTANCE;
    }
}
