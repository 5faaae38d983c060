package com.bravador.ai.member;

import kotlinx.serialization.KSerializer;

public final class MemberUsageSummaryCompanion {
    /**
     * Hands back MemberUsageSummary's plugin serializer, the same shared object every call.
     */
    public final KSerializer serializer() {
        return MemberUsageSummary.Companion.serializer();
    }
}
