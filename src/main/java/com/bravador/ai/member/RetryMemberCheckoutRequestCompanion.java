package com.bravador.ai.member;

public final class RetryMemberCheckoutRequestCompanion {
    /**
     * Returns RetryMemberCheckoutRequestSerializer.INSTANCE; every caller gets that same field.
     */
    public final f5.b_2 serializer() {
        return RetryMemberCheckoutRequestSerializer.INSTANCE;
    }
}
