package com.bravador.ai.member;

import kotlinx.serialization.KSerializer;

public final class MemberPlanCompanion {
    /**
     * Hands back MemberPlanSerializer.INSTANCE, the same shared object every call.
     */
    public final KSerializer serializer() {
        return MemberPlanSerializer.INSTANCE;
    }
}
