package com.bravador.ai.auth;

public final class WechatMiniPhoneStartResponseCompanion {
    /**
     * Returns WechatMiniPhoneStartResponseSerializer.INSTANCE; the result never depends on
     * arguments or state.
     */
    public final kotlinx.serialization.KSerializer serializer() {
        return WechatMiniPhoneStartResponseSerializer.INSTANCE;
    }
}
