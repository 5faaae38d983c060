package com.bravador.ai.browser.data;

public final class SyncExtensionCompanion {
    public final f5.b_2 serializer() {
        // Returns the shared BrowserNavigationEntrySerializer.INSTANCE, not a new object each
        // call.
        return BrowserNavigationEntrySerializer.INSTANCE;
    }
}
