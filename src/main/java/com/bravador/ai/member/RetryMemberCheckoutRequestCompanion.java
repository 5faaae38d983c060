package com.bravador.ai.member;

public final class RetryMemberCheckoutRequestCompanion {
    /**
     * Returns RetryMemberCheckoutRequestSerializer.INSTANCE; every caller gets that same field.
     */
    public final kotlinx.serialization.KSerializer serializer() {
        return RetryMemberCheckoutRequestSerializer.INSTANCE;
    }
}
