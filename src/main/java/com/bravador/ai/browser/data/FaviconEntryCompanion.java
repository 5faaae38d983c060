/*
 * Reads BrowserHistorySyncPayloadSerializer.INSTANCE on each call and returns it.
 */
package com.bravador.ai.browser.data;

public final class FaviconEntryCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return BrowserHistorySyncPayloadSerializer.INSTANCE;
    }
}
