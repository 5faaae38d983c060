package com.bravador.ai.chat.share;

import app.serial.KSerializerType;

public final class ChatShareSerializerProvider {
    /**
     * Always returns the same ErrorResponseSerializer instance.
     */
    public final KSerializerType serializer() {
        return ErrorResponseSerializer.INSTANCE;
    }
}
