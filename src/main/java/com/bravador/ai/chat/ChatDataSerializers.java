package com.bravador.ai.chat;

import app.serial.KSerializerType;

public final class ChatDataSerializers {
    /**
     * Returns ChatCompletionRequestSerializer.INSTANCE on every call instead of building a
     * serializer.
     */
    public final KSerializerType serializer() {
        return ChatCompletionRequestSerializer.INSTANCE;
    }
}
