/*
 * Reads BrowserBookmarkSyncPayloadSerializer.INSTANCE on each call and returns it.
 */
package com.bravador.ai.browser.data;

public final class SyncRecordCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return BrowserBookmarkSyncPayloadSerializer.INSTANCE;
    }
}
