package com.bravador.ai.inbox;

import app.serial.KSerializerType;

public final class InboxSerializerCompanion {
    /**
     * Hands back the same static serializer each call; no new instance is made.
     */
    public final KSerializerType serializer() {
        return InboxActionSerializer.instance;
    }
}
