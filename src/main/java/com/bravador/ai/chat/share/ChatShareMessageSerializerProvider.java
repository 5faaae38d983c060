package com.bravador.ai.chat.share;

import kotlinx.serialization.KSerializer;

public final class ChatShareMessageSerializerProvider {
    /**
     * Always returns the plugin's CreateRequest serializer.
     */
    public final KSerializer serializer() {
        return CreateRequest.Companion.serializer();
    }
}
