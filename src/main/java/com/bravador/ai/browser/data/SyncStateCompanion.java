package com.bravador.ai.browser.data;

public final class SyncStateCompanion {
    /**
     * Returns the one shared serializer held in a static field; no new serializer is built per
     * call.
     */
    public final f5.b_2 serializer() {
        return BrowserHistoryDeletePayloadSerializer.instance;
    }
}
