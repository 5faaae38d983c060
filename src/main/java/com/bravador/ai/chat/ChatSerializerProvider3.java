/*
 * Returns the shared ChatImageTemplateDetailSerializer instance as the KSerializer.
 */
package com.bravador.ai.chat;

public final class ChatSerializerProvider3 {
    public final kotlinx.serialization.KSerializer serializer() {
        return ChatImageTemplateDetailSerializer.instance;
    }
}
