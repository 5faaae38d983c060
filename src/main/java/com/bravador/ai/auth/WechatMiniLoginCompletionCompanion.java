package com.bravador.ai.auth;

public final class WechatMiniLoginCompletionCompanion {
    /**
     * Passes back WechatMiniLoginCompletionSerializer.INSTANCE directly, with no per-call
     * allocation.
     */
    public final kotlinx.serialization.KSerializer serializer() {
        return WechatMiniLoginCompletionSerializer.INSTANCE;
    }
}
