package com.bravador.ai.member;

import app.serial.KSerializerType;

public final class MemberMobileContentCompanion {
    /**
     * Hands back MemberMobileContentSerializer.INSTANCE, the same shared object every call.
     */
    public final KSerializerType serializer() {
        return MemberMobileContentSerializer.INSTANCE;
    }
}
