/*
 * Reads BrowserProfileMetadataSerializer.INSTANCE on each call and returns it.
 */
package com.bravador.ai.browser.data;

public final class SyncSettingsCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return BrowserProfileMetadataSerializer.INSTANCE;
    }
}
