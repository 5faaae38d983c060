package com.bravador.ai.member;

public final class MemberOrderCompanion {
    /**
     * Returns MemberOrderSerializer.INSTANCE; no serializer is created per call here.
     */
    public final kotlinx.serialization.KSerializer serializer() {
        return MemberOrderSerializer.INSTANCE;
    }
}
