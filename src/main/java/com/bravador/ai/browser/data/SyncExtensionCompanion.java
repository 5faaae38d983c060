/*
 * Reads BrowserNavigationEntrySerializer.INSTANCE on each call and returns it.
 */
package com.bravador.ai.browser.data;

public final class SyncExtensionCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return BrowserNavigationEntrySerializer.INSTANCE;
    }
}
