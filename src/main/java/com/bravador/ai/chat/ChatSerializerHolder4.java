/*
 * Returns the history pin migration item serializer, taken from that type's companion.
 */
package com.bravador.ai.chat;

import kotlinx.serialization.KSerializer;

public final class ChatSerializerHolder4 {
    public final KSerializer serializer() {
        return ChatHistoryPinMigrationItem.Companion.serializer();
    }
}
