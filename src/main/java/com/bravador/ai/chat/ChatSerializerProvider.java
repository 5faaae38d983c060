/*
 * Supplies a serializer by delegating to ChatReferencePayload's companion serializer().
 */
package com.bravador.ai.chat;

import kotlinx.serialization.KSerializer;

public final class ChatSerializerProvider {
    public final KSerializer serializer() {
        return ChatReferencePayload.Companion.serializer();
    }
}
