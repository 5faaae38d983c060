package com.bravador.ai.member;

import kotlinx.serialization.KSerializer;

public final class MemberExpectedPriceCompanion {
    /**
     * Hands back MemberExpectedPrice's plugin serializer, the same shared object every call.
     */
    public final KSerializer serializer() {
        return MemberExpectedPrice.Companion.serializer();
    }
}
