/*
 * Reads BrowserLocalStateSerializer.INSTANCE on each call and returns it.
 */
package com.bravador.ai.browser.data;

public final class SyncPayloadCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return BrowserLocalStateSerializer.INSTANCE;
    }
}
