package com.bravador.ai.member;

import app.serial.KSerializerType;

public final class MemberPlanFeatureCompanion {
    /**
     * Hands back MemberPlanFeatureSerializer.INSTANCE, the same shared object every call.
     */
    public final KSerializerType serializer() {
        return MemberPlanFeatureSerializer.INSTANCE;
    }
}
