package com.bravador.ai.member;

import app.serial.KSerializerType;

public final class RawMemberWechatOrderCompanion {
    /**
     * Hands back RawMemberWechatOrderSerializer.INSTANCE, the same shared object every call.
     */
    public final KSerializerType serializer() {
        return RawMemberWechatOrderSerializer.INSTANCE;
    }
}
