/*
 * Reads BrowserHistoryDeletePayloadSerializer.instance on each call and returns it.
 */
package com.bravador.ai.browser.data;

public final class SyncStateCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return BrowserHistoryDeletePayloadSerializer.instance;
    }
}
