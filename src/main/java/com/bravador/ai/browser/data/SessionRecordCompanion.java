/*
 * Reads BrowserPreferencesSerializer.INSTANCE on each call and returns it.
 */
package com.bravador.ai.browser.data;

public final class SessionRecordCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return BrowserPreferencesSerializer.INSTANCE;
    }
}
