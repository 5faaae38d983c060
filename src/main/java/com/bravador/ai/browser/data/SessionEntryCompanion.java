package com.bravador.ai.browser.data;

public final class SessionEntryCompanion {
    /**
     * Returns the shared BrowserSyncOutboxSnapshotSerializer.INSTANCE, not a new object each call.
     */
    public final f5.b_2 serializer() {
        return BrowserSyncOutboxSnapshotSerializer.INSTANCE;
    }
}
