/*
 * Returns the kotlinx serializer for ChatV3RunAck, taken from its companion.
 */
package com.bravador.ai.chat;

import kotlinx.serialization.KSerializer;

public final class ChatRequestSerializerHolder {
    public final KSerializer serializer() {
        return ChatV3RunAck.Companion.serializer();
    }
}
