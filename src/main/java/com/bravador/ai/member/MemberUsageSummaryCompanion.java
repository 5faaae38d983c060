package com.bravador.ai.member;

import app.serial.KSerializerType;

public final class MemberUsageSummaryCompanion {
    /**
     * Hands back MemberUsageSummarySerializer.INSTANCE, the same shared object every call.
     */
    public final KSerializerType serializer() {
        return MemberUsageSummarySerializer.INSTANCE;
    }
}
