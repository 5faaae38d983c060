package com.bravador.ai.member;

import kotlinx.serialization.KSerializer;

public final class MemberUsageSummaryCompanion {
    /**
     * Hands back MemberUsageSummarySerializer.INSTANCE, the same shared object every call.
     */
    public final KSerializer serializer() {
        return MemberUsageSummarySerializer.INSTANCE;
    }
}
