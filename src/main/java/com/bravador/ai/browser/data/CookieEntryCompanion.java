package com.bravador.ai.browser.data;

public final class CookieEntryCompanion {
    /**
     * Returns the shared BrowserSyncEntityMetadataSerializer.INSTANCE, not a new object each call.
     */
    public final f5.b_2 serializer() {
        return BrowserSyncEntityMetadataSerializer.INSTANCE;
    }
}
