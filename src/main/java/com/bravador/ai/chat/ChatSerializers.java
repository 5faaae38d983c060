package com.bravador.ai.chat;

/**
 * Always returns the same WechatImportFileSerializer singleton.
 */
public final class ChatSerializers {
    public final f5.b_2 serializer() {
        return WechatImportFileSerializer.INSTANCE;
    }
}
