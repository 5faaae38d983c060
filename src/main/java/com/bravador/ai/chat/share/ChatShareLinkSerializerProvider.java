package com.bravador.ai.chat.share;

import app.serial.KSerializerType;

public final class ChatShareLinkSerializerProvider {
    /**
     * Always returns the same PublishRequestSerializer instance.
     */
    public final KSerializerType serializer() {
        return PublishRequestSerializer.INSTANCE;
    }
}
