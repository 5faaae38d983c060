package com.bravador.ai.member;

import app.serial.KSerializerType;

public final class CreateMemberWechatOrderRequestCompanion {
    /**
     * Hands back CreateMemberWechatOrderRequestSerializer.INSTANCE, the same shared object every
     * call.
     */
    public final KSerializerType serializer() {
        return CreateMemberWechatOrderRequestSerializer.INSTANCE;
    }
}
