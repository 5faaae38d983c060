package com.bravador.ai.chat;

import app.serial.KSerializerType;

public final class ChatResponseSerializerHolder {
    /**
     * Returns the shared ChatImageTemplateListItemSerializer instance; nothing is built per call.
     */
    public final KSerializerType serializer() {
        return ChatImageTemplateListItemSerializer.INSTANCE;
    }
}
