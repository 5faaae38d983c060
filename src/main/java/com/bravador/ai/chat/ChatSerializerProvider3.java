package com.bravador.ai.chat;

public final class ChatSerializerProvider3 {
    /**
     * Always returns the one shared ChatImageTemplateDetailSerializer instance.
     */
    public final f5.b_2 serializer() {
        return ChatImageTemplateDetailSerializer.instance;
    }
}
