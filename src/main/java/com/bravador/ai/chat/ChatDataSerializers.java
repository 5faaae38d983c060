package com.bravador.ai.chat;

import kotlinx.serialization.KSerializer;

public final class ChatDataSerializers {
    /**
     * Returns ChatCompletionRequest.Companion.serializer() on every call instead of building a
     * serializer.
     */
    public final KSerializer serializer() {
        return ChatCompletionRequest.Companion.serializer();
    }
}
