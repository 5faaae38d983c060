package com.bravador.ai.chat;

import app.serial.KSerializerType;

public final class ChatRequestSerializerHolder {
    /**
     * Returns the shared ChatV3RunAckSerializer instance; nothing is created per call.
     */
    public final KSerializerType serializer() {
        return ChatV3RunAckSerializer.INSTANCE;
    }
}
