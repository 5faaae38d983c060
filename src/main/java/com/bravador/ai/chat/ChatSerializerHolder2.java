/*
 * Supplies the kotlinx.serialization serializer for ChatCompletionEntity by asking its companion
 * object.
 */
package com.bravador.ai.chat;

public final class ChatSerializerHolder2 {
    public final kotlinx.serialization.KSerializer serializer() {
        return ChatCompletionEntity.Companion.serializer();
    }
}
