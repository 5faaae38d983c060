package com.bravador.ai.auth;

public final class WechatStartResponseCompanion {
    /**
     * Returns the plugin serializer of WechatStartResponse (no hand-written one stands in the tree).
     */
    public final kotlinx.serialization.KSerializer serializer() {
        return WechatStartResponse.Companion.serializer();
    }
}
