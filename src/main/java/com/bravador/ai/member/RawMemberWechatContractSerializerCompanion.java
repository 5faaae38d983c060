package com.bravador.ai.member;

import app.serial.KSerializerType;

public final class RawMemberWechatContractSerializerCompanion {
    /**
     * Hands back RawMemberWechatContractSerializer.INSTANCE, the same shared object every call.
     */
    public final KSerializerType serializer() {
        return RawMemberWechatContractSerializer.INSTANCE;
    }
}
