package com.bravador.ai.member;

public final class MemberCheckoutResponseCompanion {
    /**
     * Hands out MemberCheckoutResponseSerializer.INSTANCE; no new serializer is built per call.
     */
    public final kotlinx.serialization.KSerializer serializer() {
        return MemberCheckoutResponseSerializer.INSTANCE;
    }
}
