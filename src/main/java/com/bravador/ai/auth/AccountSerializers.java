package com.bravador.ai.auth;

public final class AccountSerializers {
    /**
     * Returns WechatStartResponseSerializer.INSTANCE directly; no serializer is built on each
     * call.
     */
    public final kotlinx.serialization.KSerializer serializer() {
        return WechatStartResponseSerializer.INSTANCE;
    }
}
