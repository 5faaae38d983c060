package com.bravador.ai.auth;

public final class AuthSessionSerializers {
    /**
     * Returns WechatMiniLoginStartRequestSerializer.INSTANCE; no serializer is created on each
     * call.
     */
    public final f5.b_2 serializer() {
        return WechatMiniLoginStartRequestSerializer.INSTANCE;
    }
}
