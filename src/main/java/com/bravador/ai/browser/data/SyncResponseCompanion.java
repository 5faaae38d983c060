package com.bravador.ai.browser.data;

public final class SyncResponseCompanion {
    /**
     * Returns the shared BrowserSyncedSessionSerializer.INSTANCE, not a new object each call.
     */
    public final f5.b_2 serializer() {
        return BrowserSyncedSessionSerializer.INSTANCE;
    }
}
