/*
 * Reads BrowserSyncAckResultSerializer.INSTANCE on each call and returns it.
 */
package com.bravador.ai.browser.data;

public final class DeviceInfoCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return BrowserSyncAckResultSerializer.INSTANCE;
    }
}
