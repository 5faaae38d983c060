package com.bravador.ai.chat;

import kotlinx.serialization.KSerializer;

public final class ChatSerializerCompanion2 {

    /**
     * Always returns the shared WechatImportSessionSerializer instance rather than building a new
     * one.
     */
    public final KSerializer serializer() {
        return WechatImportSession.Companion.serializer();
    }
}
