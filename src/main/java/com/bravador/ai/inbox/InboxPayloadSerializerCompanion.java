package com.bravador.ai.inbox;

import app.serial.KSerializerType;

public final class InboxPayloadSerializerCompanion {
    /**
     * Hands back InboxCountsSerializer.instance, the same shared object every time.
     */
    public final KSerializerType serializer() {
        return InboxCountsSerializer.instance;
    }
}
