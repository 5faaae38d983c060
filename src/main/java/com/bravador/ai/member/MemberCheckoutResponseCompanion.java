package com.bravador.ai.member;

public final class MemberCheckoutResponseCompanion {
    /**
     * Hands out MemberCheckoutResponseSerializer.INSTANCE; no new serializer is built per call.
     */
    public final f5.b_2 serializer() {
        return MemberCheckoutResponseSerializer.INSTANCE;
    }
}
