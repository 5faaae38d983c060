package com.bravador.ai.member;

import kotlinx.serialization.KSerializer;

public final class MemberPlanFeatureCompanion {
    /**
     * Hands back MemberPlanFeatureSerializer.INSTANCE, the same shared object every call.
     */
    public final KSerializer serializer() {
        return MemberPlanFeatureSerializer.INSTANCE;
    }
}
