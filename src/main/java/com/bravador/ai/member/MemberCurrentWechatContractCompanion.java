package com.bravador.ai.member;

import app.serial.KSerializerType;

public final class MemberCurrentWechatContractCompanion {
    /**
     * Hands back MemberCurrentWechatContractSerializer.INSTANCE, the same shared object every
     * call.
     */
    public final KSerializerType serializer() {
        return MemberCurrentWechatContractSerializer.INSTANCE;
    }
}
