package com.bravador.ai.chat;

import app.serial.KSerializerType;

public final class ChatSerializers2 {
    /**
     * Always returns the StoredHistoryPageV1Serializer singleton.
     */
    public final KSerializerType serializer() {
        return StoredHistoryPageV1Serializer.INSTANCE;
    }
}
