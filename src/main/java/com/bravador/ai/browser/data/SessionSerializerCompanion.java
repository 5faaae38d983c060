package com.bravador.ai.browser.data;

import app.serial.KSerializerType;

public final class SessionSerializerCompanion {
    /**
     * Returns the shared serializer object; no new serializer is created per call.
     */
    public final KSerializerType serializer() {
        return BrowserSyncMetadataSnapshotSerializer.INSTANCE;
    }
}
