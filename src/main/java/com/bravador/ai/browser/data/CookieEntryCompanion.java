/*
 * Reads BrowserSyncEntityMetadataSerializer.INSTANCE on each call and returns it.
 */
package com.bravador.ai.browser.data;

public final class CookieEntryCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return BrowserSyncEntityMetadataSerializer.INSTANCE;
    }
}
