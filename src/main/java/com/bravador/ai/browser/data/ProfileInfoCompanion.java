package com.bravador.ai.browser.data;

public final class ProfileInfoCompanion {
    /**
     * Returns the shared BrowserBookmarkNodeSerializer.INSTANCE, not a new object each call.
     */
    public final f5.b_2 serializer() {
        return BrowserBookmarkNodeSerializer.INSTANCE;
    }
}
