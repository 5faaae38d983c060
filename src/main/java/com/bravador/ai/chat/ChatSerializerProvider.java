package com.bravador.ai.chat;

import app.serial.KSerializerType;

public final class ChatSerializerProvider {
    public final KSerializerType serializer() {
        return ChatReferencePayloadSerializer.INSTANCE;
    }
}
