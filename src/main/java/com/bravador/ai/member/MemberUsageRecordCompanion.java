package com.bravador.ai.member;

import kotlinx.serialization.KSerializer;

public final class MemberUsageRecordCompanion {
    /**
     * Hands back MemberUsageRecordSerializer.INSTANCE, the same shared object every call.
     */
    public final KSerializer serializer() {
        return MemberUsageRecordSerializer.INSTANCE;
    }
}
