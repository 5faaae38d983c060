package com.bravador.ai.member;

import app.serial.KSerializerType;

public final class MemberPaymentRecordCompanion {
    /**
     * Hands back MemberPaymentRecordSerializer.INSTANCE, the same shared object every call.
     */
    public final KSerializerType serializer() {
        return MemberPaymentRecordSerializer.INSTANCE;
    }
}
