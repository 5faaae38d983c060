package com.bravador.ai.auth;

public final class TokenBundleSerializers {
    /**
     * Always returns the shared WechatMiniLoginFinishRequestSerializer.INSTANCE; nothing is built
     * per call.
     */
    public final f5.b_2 serializer() {
        return WechatMiniLoginFinishRequestSerializer.INSTANCE;
    }
}
