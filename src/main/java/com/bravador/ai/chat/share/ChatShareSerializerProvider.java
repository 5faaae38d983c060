package com.bravador.ai.chat.share;

import kotlinx.serialization.KSerializer;

public final class ChatShareSerializerProvider {
    /**
     * Always returns the plugin's ErrorResponse serializer.
     */
    public final KSerializer serializer() {
        return ErrorResponse.Companion.serializer();
    }
}
