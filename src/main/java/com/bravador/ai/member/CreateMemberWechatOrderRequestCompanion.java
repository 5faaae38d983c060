package com.bravador.ai.member;

import kotlinx.serialization.KSerializer;

public final class CreateMemberWechatOrderRequestCompanion {
    /**
     * Hands back CreateMemberWechatOrderRequest's plugin serializer, the same shared object every
     * call.
     */
    public final KSerializer serializer() {
        return CreateMemberWechatOrderRequest.Companion.serializer();
    }
}
