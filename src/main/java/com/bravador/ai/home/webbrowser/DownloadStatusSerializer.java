package com.bravador.ai.home.webbrowser;

import app.serial.KSerializerType;

public final class DownloadStatusSerializer {
    public final KSerializerType serializer() {
        // Reads the cached serializer delegate on HomeWebBrowserDownloadStatus, so all calls share
        // one instance.
        return (KSerializerType) HomeWebBrowserDownloadStatus.$cachedSerializer$delegate.getValue();
    }
}
