/*
 * Returns the single ChatReferenceMetadataSerializer instance as a kotlinx KSerializer.
 */
package com.bravador.ai.chat;

import kotlinx.serialization.KSerializer;

public final class ChatSerializerProvider4 {
    public final KSerializer serializer() {
        return ChatReferenceMetadataSerializer.INSTANCE;
    }
}
