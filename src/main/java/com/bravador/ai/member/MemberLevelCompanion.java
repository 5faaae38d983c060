package com.bravador.ai.member;

import app.serial.KSerializerType;

public final class MemberLevelCompanion {
    /**
     * Hands back MemberLevelSerializer.INSTANCE, the same shared object every call.
     */
    public final KSerializerType serializer() {
        return MemberLevelSerializer.INSTANCE;
    }
}
