package com.bravador.ai.member;

public final class RetryMemberCheckoutRequestCompanion {
    /**
     * Returns RetryMemberCheckoutRequest's plugin serializer; every caller gets that same field.
     */
    public final kotlinx.serialization.KSerializer serializer() {
        return RetryMemberCheckoutRequest.Companion.serializer();
    }
}
