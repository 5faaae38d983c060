package com.bravador.ai.auth;

public final class WechatMiniLoginFinishRequestCompanion {
    /**
     * Returns the plugin serializer of WechatMiniLoginFinishRequest (no hand-written one stands in the tree).
     */
    public final kotlinx.serialization.KSerializer serializer() {
        return WechatMiniLoginFinishRequest.Companion.serializer();
    }
}
