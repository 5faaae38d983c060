package com.bravador.ai.chat;

public final class ChatSerializerHolder2 {
    /**
     * Always returns the shared ChatCompletionEntitySerializer instance.
     */
    public final f5.b_2 serializer() {
        return ChatCompletionEntitySerializer.INSTANCE;
    }
}
