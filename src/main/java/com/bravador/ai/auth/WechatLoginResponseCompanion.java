package com.bravador.ai.auth;

public final class WechatLoginResponseCompanion {
    /**
     * Gives back WechatLoginResponseSerializer.INSTANCE unchanged; no serializer is constructed in
     * this class.
     */
    public final kotlinx.serialization.KSerializer serializer() {
        return WechatLoginResponseSerializer.INSTANCE;
    }
}
