/*
 * Reads BrowserSessionSyncPayloadSerializer.INSTANCE on each call and returns it.
 */
package com.bravador.ai.browser.data;

public final class HistoryEntryCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return BrowserSessionSyncPayloadSerializer.INSTANCE;
    }
}
