/*
 * Returns the shared ChatSessionSummarySerializer instance as the kotlinx serializer, so nothing
 * is allocated per call.
 */
package com.bravador.ai.chat;

public final class ChatSerializerCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return ChatSessionSummarySerializer.INSTANCE;
    }
}
