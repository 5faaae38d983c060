/*
 * Accessor that returns the serializer of ChatCompletionMetadatas.
 */
package com.bravador.ai.chat;

import kotlinx.serialization.KSerializer;

public final class ChatSerializerCompanion3 {
    public final KSerializer serializer() {
        return ChatCompletionMetadatas.Companion.serializer();
    }
}
