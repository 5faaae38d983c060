package com.bravador.ai.auth;

public final class WechatMiniLoginStartResponseCompanion {
    /**
     * Returns the plugin serializer of WechatMiniLoginStartResponse (no hand-written one stands in the tree).
     */
    public final kotlinx.serialization.KSerializer serializer() {
        return WechatMiniLoginStartResponse.Companion.serializer();
    }
}
