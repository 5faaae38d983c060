package com.bravador.ai.member;

import kotlinx.serialization.KSerializer;

public final class MemberUsageRecordsResponseCompanion {
    /**
     * Hands back MemberUsageRecordsResponseSerializer.INSTANCE, the same shared object every call.
     */
    public final KSerializer serializer() {
        return MemberUsageRecordsResponseSerializer.INSTANCE;
    }
}
