package com.bravador.ai.browser.data;

public final class SyncRecordCompanion {
    public final f5.b_2 serializer() {
        // Returns the shared BrowserBookmarkSyncPayloadSerializer.INSTANCE, not a new object each
        // call.
        return BrowserBookmarkSyncPayloadSerializer.INSTANCE;
    }
}
