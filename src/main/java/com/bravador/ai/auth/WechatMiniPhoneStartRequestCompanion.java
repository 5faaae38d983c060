package com.bravador.ai.auth;

public final class WechatMiniPhoneStartRequestCompanion {
    /**
     * Returns WechatMiniPhoneStartRequestSerializer.INSTANCE as is; nothing is allocated per call.
     */
    public final kotlinx.serialization.KSerializer serializer() {
        return WechatMiniPhoneStartRequestSerializer.INSTANCE;
    }
}
