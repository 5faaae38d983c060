/*
 * Hands out the shared WechatMiniPhoneFinishResponseSerializer instance for callers.
 */
package com.bravador.ai.auth;

public final class WechatMiniPhoneFinishResponseCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return WechatMiniPhoneFinishResponseSerializer.INSTANCE;
    }
}
