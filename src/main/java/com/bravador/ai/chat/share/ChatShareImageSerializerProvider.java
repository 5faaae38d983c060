package com.bravador.ai.chat.share;

import app.serial.KSerializerType;

public final class ChatShareImageSerializerProvider {
    public final KSerializerType serializer() {
        // Always returns the same PublishResponseSerializer instance.
        return PublishResponseSerializer.INSTANCE;
    }
}
