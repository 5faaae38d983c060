package com.bravador.ai.chat.share;

import kotlinx.serialization.KSerializer;

public final class ChatShareImageSerializerProvider {
    public final KSerializer serializer() {
        // Always returns the plugin's PublishResponse serializer.
        return PublishResponse.Companion.serializer();
    }
}
