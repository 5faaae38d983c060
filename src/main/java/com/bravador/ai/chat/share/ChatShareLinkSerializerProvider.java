package com.bravador.ai.chat.share;

import kotlinx.serialization.KSerializer;

public final class ChatShareLinkSerializerProvider {
    /**
     * Always returns the plugin's PublishRequest serializer.
     */
    public final KSerializer serializer() {
        return PublishRequest.Companion.serializer();
    }
}
