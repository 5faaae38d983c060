package com.bravador.ai.browser.data;

public final class FaviconEntryCompanion {
    /**
     * Returns the shared BrowserHistorySyncPayloadSerializer.INSTANCE, not a new object each call.
     */
    public final f5.b_2 serializer() {
        return BrowserHistorySyncPayloadSerializer.INSTANCE;
    }
}
