package com.bravador.ai.auth;

public final class StatusSerializers {
    /**
     * Returns WechatMiniPhoneStartResponseSerializer.instance; the result never depends on
     * arguments or state.
     */
    public final kotlinx.serialization.KSerializer serializer() {
        return WechatMiniPhoneStartResponseSerializer.instance;
    }
}
