package com.bravador.ai.chat;

import app.serial.KSerializerType;

public final class ChatSerializerProvider4 {
    /**
     * Returns ChatReferenceMetadataSerializer.INSTANCE on every call.
     */
    public final KSerializerType serializer() {
        return ChatReferenceMetadataSerializer.INSTANCE;
    }
}
