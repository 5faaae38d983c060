package com.bravador.ai.auth;

public final class WechatStartRequestCompanion {
    /**
     * Returns WechatStartRequestSerializer.INSTANCE; callers share it rather than receiving a
     * fresh one.
     */
    public final kotlinx.serialization.KSerializer serializer() {
        return WechatStartRequestSerializer.INSTANCE;
    }
}
