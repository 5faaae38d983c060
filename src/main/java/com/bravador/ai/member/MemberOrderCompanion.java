package com.bravador.ai.member;

public final class MemberOrderCompanion {
    /**
     * Returns MemberOrder's plugin serializer; no serializer is created per call here.
     */
    public final kotlinx.serialization.KSerializer serializer() {
        return MemberOrder.Companion.serializer();
    }
}
