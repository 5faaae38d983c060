/*
 * Reads BrowserSyncOutboxEntrySerializer.INSTANCE on each call and returns it.
 */
package com.bravador.ai.browser.data;

public final class BookmarkEntryCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return BrowserSyncOutboxEntrySerializer.INSTANCE;
    }
}
