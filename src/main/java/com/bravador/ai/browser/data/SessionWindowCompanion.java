package com.bravador.ai.browser.data;

public final class SessionWindowCompanion {
    /**
     * Returns the shared BrowserBookmarkTreeSerializer.INSTANCE, not a new object each call.
     */
    public final f5.b_2 serializer() {
        return BrowserBookmarkTreeSerializer.INSTANCE;
    }
}
