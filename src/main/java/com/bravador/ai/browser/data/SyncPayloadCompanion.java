package com.bravador.ai.browser.data;

public final class SyncPayloadCompanion {
    /**
     * Returns the shared BrowserLocalStateSerializer.INSTANCE, not a new object each call.
     */
    public final f5.b_2 serializer() {
        return BrowserLocalStateSerializer.INSTANCE;
    }
}
