package com.bravador.ai.member;

import app.serial.KSerializerType;

public final class MemberOrderProductCompanion {
    /**
     * Hands back MemberOrderProductSerializer.INSTANCE, the same shared object every call.
     */
    public final KSerializerType serializer() {
        return MemberOrderProductSerializer.INSTANCE;
    }
}
