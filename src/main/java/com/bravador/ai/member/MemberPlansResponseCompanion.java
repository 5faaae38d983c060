package com.bravador.ai.member;

import app.serial.KSerializerType;

public final class MemberPlansResponseCompanion {
    /**
     * Hands back MemberPlansResponseSerializer.INSTANCE, the same shared object every call.
     */
    public final KSerializerType serializer() {
        return MemberPlansResponseSerializer.INSTANCE;
    }
}
