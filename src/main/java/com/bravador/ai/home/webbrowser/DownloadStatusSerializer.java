/*
 * Returns the HomeWebBrowserDownloadStatus serializer by reading that class's cached serializer
 * delegate instead of building a new one.
 */
package com.bravador.ai.home.webbrowser;

import kotlinx.serialization.KSerializer;

public final class DownloadStatusSerializer {
    public final KSerializer serializer() {
        return (KSerializer) HomeWebBrowserDownloadStatus.$cachedSerializer$delegate.getValue();
    }
}
