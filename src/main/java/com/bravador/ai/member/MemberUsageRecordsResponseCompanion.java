package com.bravador.ai.member;

import app.serial.KSerializerType;

public final class MemberUsageRecordsResponseCompanion {
    /**
     * Hands back MemberUsageRecordsResponseSerializer.INSTANCE, the same shared object every call.
     */
    public final KSerializerType serializer() {
        return MemberUsageRecordsResponseSerializer.INSTANCE;
    }
}
