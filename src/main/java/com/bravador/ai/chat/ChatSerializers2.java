/*
 * Returns the shared StoredHistoryPageV1Serializer instance as this type's serializer.
 */
package com.bravador.ai.chat;

import kotlinx.serialization.KSerializer;

public final class ChatSerializers2 {
    public final KSerializer serializer() {
        return StoredHistoryPageV1Serializer.INSTANCE;
    }
}
