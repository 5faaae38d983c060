package com.bravador.ai.member;

import kotlinx.serialization.KSerializer;

public final class MemberPaymentRecordCompanion {
    /**
     * Hands back MemberPaymentRecord's plugin serializer, the same shared object every call.
     */
    public final KSerializer serializer() {
        return MemberPaymentRecord.Companion.serializer();
    }
}
