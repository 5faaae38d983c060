package com.bravador.ai.chat.share;

import app.serial.KSerializerType;

public final class ChatShareMessageSerializerProvider {
    /**
     * Always returns the same CreateRequestSerializer instance.
     */
    public final KSerializerType serializer() {
        return CreateRequestSerializer.INSTANCE;
    }
}
