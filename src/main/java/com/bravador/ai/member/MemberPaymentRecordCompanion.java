package com.bravador.ai.member;

import kotlinx.serialization.KSerializer;

public final class MemberPaymentRecordCompanion {
    /**
     * Hands back MemberPaymentRecordSerializer.INSTANCE, the same shared object every call.
     */
    public final KSerializer serializer() {
        return MemberPaymentRecordSerializer.INSTANCE;
    }
}
