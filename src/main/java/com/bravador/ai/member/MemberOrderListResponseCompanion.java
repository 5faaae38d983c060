package com.bravador.ai.member;

import app.serial.KSerializerType;

public final class MemberOrderListResponseCompanion {
    /**
     * Hands back MemberOrderListResponseSerializer.INSTANCE, the same shared object every call.
     */
    public final KSerializerType serializer() {
        return MemberOrderListResponseSerializer.INSTANCE;
    }
}
