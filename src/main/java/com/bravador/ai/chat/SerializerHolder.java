/*
 * Returns the single serializer instance used for chat history cache records.
 */
package com.bravador.ai.chat;

import kotlinx.serialization.KSerializer;

public final class SerializerHolder {
    public final KSerializer serializer() {
        return ChatHistoryCacheRecordSerializer.INSTANCE;
    }
}
