package com.bravador.ai.chat.share;

import kotlinx.serialization.KSerializer;

public final class ChatShareLinkSerializerProvider {
    /**
     * Always returns the same PublishRequestSerializer instance.
     */
    public final KSerializer serializer() {
        return PublishRequestSerializer.INSTANCE;
    }
}
