package com.bravador.ai.home.webbrowser;

import app.serial.KSerializerType;

public final class SheetSerializerHolder {
    public final KSerializerType serializer() {
        return WebBrowserRecentTabSectionSerializer.INSTANCE;
    }
}
