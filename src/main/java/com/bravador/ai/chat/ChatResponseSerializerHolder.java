/*
 * Returns the kotlinx serializer for ChatImageTemplateListItem, taken from its companion object.
 */
package com.bravador.ai.chat;

import kotlinx.serialization.KSerializer;

public final class ChatResponseSerializerHolder {
    public final KSerializer serializer() {
        return ChatImageTemplateListItem.Companion.serializer();
    }
}
