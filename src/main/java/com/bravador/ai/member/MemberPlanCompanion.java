package com.bravador.ai.member;

import kotlinx.serialization.KSerializer;

public final class MemberPlanCompanion {
    /**
     * Hands back MemberPlan's plugin serializer, the same shared object every call.
     */
    public final KSerializer serializer() {
        return MemberPlan.Companion.serializer();
    }
}
