package com.bravador.ai.member;

import kotlinx.serialization.KSerializer;

public final class MemberUsageRecordsResponseCompanion {
    /**
     * Hands back MemberUsageRecordsResponse's plugin serializer, the same shared object every call.
     */
    public final KSerializer serializer() {
        return MemberUsageRecordsResponse.Companion.serializer();
    }
}
