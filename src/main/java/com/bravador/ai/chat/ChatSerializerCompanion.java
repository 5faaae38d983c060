package com.bravador.ai.chat;

public final class ChatSerializerCompanion {
    public final f5.b_2 serializer() {
        return ChatSessionSummarySerializer.INSTANCE;
    }
}
