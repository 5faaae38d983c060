/*
 * Supplies the kotlinx.serialization serializer for ChatImageTemplatePageResponse by asking its
 * companion.
 */
package com.bravador.ai.chat;

public final class ChatSerializerProvider2 {
    public final kotlinx.serialization.KSerializer serializer() {
        return (kotlinx.serialization.KSerializer)ChatImageTemplatePageResponse.Companion.serializer();
    }
}
