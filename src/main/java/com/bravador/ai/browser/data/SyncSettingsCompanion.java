package com.bravador.ai.browser.data;

public final class SyncSettingsCompanion {
    /**
     * Returns the shared BrowserProfileMetadataSerializer.INSTANCE, not a new object each call.
     */
    public final f5.b_2 serializer() {
        return BrowserProfileMetadataSerializer.INSTANCE;
    }
}
