package com.bravador.ai.chat.share;

import kotlinx.serialization.KSerializer;

public final class ChatShareSerializerProvider {
    /**
     * Always returns the same ErrorResponseSerializer instance.
     */
    public final KSerializer serializer() {
        return ErrorResponseSerializer.INSTANCE;
    }
}
