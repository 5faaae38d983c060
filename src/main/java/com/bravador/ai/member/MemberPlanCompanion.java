package com.bravador.ai.member;

import app.serial.KSerializerType;

public final class MemberPlanCompanion {
    /**
     * Hands back MemberPlanSerializer.INSTANCE, the same shared object every call.
     */
    public final KSerializerType serializer() {
        return MemberPlanSerializer.INSTANCE;
    }
}
