package com.bravador.ai.browser.data;

public final class DeviceInfoCompanion {
    /**
     * Returns the shared BrowserSyncAckResultSerializer.INSTANCE, not a new object each call.
     */
    public final f5.b_2 serializer() {
        return BrowserSyncAckResultSerializer.INSTANCE;
    }
}
