package com.bravador.ai.chat.share;

import kotlinx.serialization.KSerializer;

public final class ChatShareMessageSerializerProvider {
    /**
     * Always returns the same CreateRequestSerializer instance.
     */
    public final KSerializer serializer() {
        return CreateRequestSerializer.INSTANCE;
    }
}
