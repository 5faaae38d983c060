/*
 * Reads BrowserSyncOutboxSnapshotSerializer.INSTANCE on each call and returns it.
 */
package com.bravador.ai.browser.data;

public final class SessionEntryCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return BrowserSyncOutboxSnapshotSerializer.INSTANCE;
    }
}
