package com.bravador.ai.auth;

public final class TokenBundleSerializers {
    /**
     * Always returns the shared WechatMiniLoginFinishRequestSerializer.INSTANCE; nothing is built
     * per call.
     */
    public final kotlinx.serialization.KSerializer serializer() {
        return WechatMiniLoginFinishRequestSerializer.INSTANCE;
    }
}
