package com.bravador.ai.chat;

public final class ChatSerializerProvider2 {
    /**
     * Always returns the same ChatImageTemplatePageResponseSerializer instance.
     */
    public final f5.b_2 serializer() {
        return (f5.b_2)ChatImageTemplatePageResponseSerializer.INSTANCE;
    }
}
