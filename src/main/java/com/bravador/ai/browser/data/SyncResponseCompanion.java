/*
 * Reads BrowserSyncedSessionSerializer.INSTANCE on each call and returns it.
 */
package com.bravador.ai.browser.data;

public final class SyncResponseCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return BrowserSyncedSessionSerializer.INSTANCE;
    }
}
