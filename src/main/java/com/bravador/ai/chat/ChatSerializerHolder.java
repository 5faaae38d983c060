package com.bravador.ai.chat;

import app.serial.KSerializerType;

public final class ChatSerializerHolder {
    /**
     * Always returns the same shared serializer instance.
     */
    public final KSerializerType serializer() {
        return ChatCompletionCurrentWebpageSerializer.INSTANCE;
    }
}
