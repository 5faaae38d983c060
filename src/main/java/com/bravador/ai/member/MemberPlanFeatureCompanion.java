package com.bravador.ai.member;

import kotlinx.serialization.KSerializer;

public final class MemberPlanFeatureCompanion {
    /**
     * Hands back MemberPlanFeature's plugin serializer, the same shared object every call.
     */
    public final KSerializer serializer() {
        return MemberPlanFeature.Companion.serializer();
    }
}
