package com.bravador.ai.auth;

public final class ClientSerializers {
    /**
     * Reads the lowercase instance field of WechatMiniLoginStartResponseSerializer; nothing is
     * created here.
     */
    public final kotlinx.serialization.KSerializer serializer() {
        return WechatMiniLoginStartResponseSerializer.instance;
    }
}
