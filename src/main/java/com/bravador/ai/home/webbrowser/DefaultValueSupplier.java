/*
 * Creates a new SerializerWrapper on each call. caseIndex 0 wraps the recent-tab-section
 * serializer and any other index wraps the download-item serializer, both with 0 as the second
 * argument.
 */
package com.bravador.ai.home.webbrowser;

import app.serial.internal.SerializerWrapper;

import navigation.ActionCallback;

public final class DefaultValueSupplier implements ActionCallback {
    public final int caseIndex;

    public DefaultValueSupplier(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                return new SerializerWrapper(HomeWebBrowserRecentTabSectionSerializer.INSTANCE, 0);
            default:
                return new SerializerWrapper(HomeWebBrowserDownloadItemSerializer.INSTANCE, 0);
        }
    }
}
