package com.bravador.ai.browser.data;

public final class TabSnapshotCompanion {
    /**
     * Returns the shared BrowserBookmarkTombstoneSerializer.instance, not a new object each call.
     */
    public final f5.b_2 serializer() {
        return BrowserBookmarkTombstoneSerializer.instance;
    }
}
