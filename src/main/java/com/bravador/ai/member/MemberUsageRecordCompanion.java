package com.bravador.ai.member;

import kotlinx.serialization.KSerializer;

public final class MemberUsageRecordCompanion {
    /**
     * Hands back MemberUsageRecord's plugin serializer, the same shared object every call.
     */
    public final KSerializer serializer() {
        return MemberUsageRecord.Companion.serializer();
    }
}
