/*
 * Returns the single ChatCompletionCurrentWebpageSerializer instance as its serializer.
 */
package com.bravador.ai.chat;

import kotlinx.serialization.KSerializer;

public final class ChatSerializerHolder {
    public final KSerializer serializer() {
        return ChatCompletionCurrentWebpageSerializer.INSTANCE;
    }
}
