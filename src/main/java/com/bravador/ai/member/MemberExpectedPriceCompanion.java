package com.bravador.ai.member;

import app.serial.KSerializerType;

public final class MemberExpectedPriceCompanion {
    /**
     * Hands back MemberExpectedPriceSerializer.INSTANCE, the same shared object every call.
     */
    public final KSerializerType serializer() {
        return MemberExpectedPriceSerializer.INSTANCE;
    }
}
