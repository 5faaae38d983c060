package com.bravador.ai.browser.data;

public final class SessionRecordCompanion {
    /**
     * Returns the shared BrowserPreferencesSerializer.INSTANCE, not a new object each call.
     */
    public final f5.b_2 serializer() {
        return BrowserPreferencesSerializer.INSTANCE;
    }
}
