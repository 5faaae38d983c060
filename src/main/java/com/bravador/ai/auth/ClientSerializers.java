package com.bravador.ai.auth;

public final class ClientSerializers {
    /**
     * Reads the lowercase instance field of WechatMiniLoginStartResponseSerializer; nothing is
     * created here.
     */
    public final f5.b_2 serializer() {
        return WechatMiniLoginStartResponseSerializer.instance;
    }
}
