package com.bravador.ai.member;

import kotlinx.serialization.KSerializer;

public final class MemberExpectedPriceCompanion {
    /**
     * Hands back MemberExpectedPriceSerializer.INSTANCE, the same shared object every call.
     */
    public final KSerializer serializer() {
        return MemberExpectedPriceSerializer.INSTANCE;
    }
}
