package com.bravador.ai.member;

public final class MemberCheckoutResponseCompanion {
    /**
     * Hands out MemberCheckoutResponse's plugin serializer; no new serializer is built per call.
     */
    public final kotlinx.serialization.KSerializer serializer() {
        return MemberCheckoutResponse.Companion.serializer();
    }
}
