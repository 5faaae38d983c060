package com.bravador.ai.member;

import app.serial.KSerializerType;

public final class MemberUsageRecordCompanion {
    /**
     * Hands back MemberUsageRecordSerializer.INSTANCE, the same shared object every call.
     */
    public final KSerializerType serializer() {
        return MemberUsageRecordSerializer.INSTANCE;
    }
}
