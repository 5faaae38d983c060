package com.bravador.ai.member;

public final class MemberOrderCompanion {
    /**
     * Returns MemberOrderSerializer.INSTANCE; no serializer is created per call here.
     */
    public final f5.b_2 serializer() {
        return MemberOrderSerializer.INSTANCE;
    }
}
