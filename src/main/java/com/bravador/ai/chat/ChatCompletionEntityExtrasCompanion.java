package com.bravador.ai.chat;

public final class ChatCompletionEntityExtrasCompanion {
    /**
     * Each call returns the same shared serializer instance.
     */
    public final f5.b_2 serializer() {
        return ChatCompletionEntityExtrasSerializer.INSTANCE;
    }
}
