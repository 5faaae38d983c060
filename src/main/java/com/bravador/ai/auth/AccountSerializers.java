package com.bravador.ai.auth;

public final class AccountSerializers {
    /**
     * Returns WechatStartResponseSerializer.INSTANCE directly; no serializer is built on each
     * call.
     */
    public final f5.b_2 serializer() {
        return WechatStartResponseSerializer.INSTANCE;
    }
}
