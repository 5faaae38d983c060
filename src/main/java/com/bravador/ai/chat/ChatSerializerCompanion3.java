package com.bravador.ai.chat;

import app.serial.KSerializerType;

public final class ChatSerializerCompanion3 {
    /**
     * Always returns the shared ChatCompletionMetadatasSerializer instance.
     */
    public final KSerializerType serializer() {
        return ChatCompletionMetadatasSerializer.INSTANCE;
    }
}
