package com.bravador.ai.member;

import kotlinx.serialization.KSerializer;

public final class MemberPlansResponseCompanion {
    /**
     * Hands back MemberPlansResponseSerializer.INSTANCE, the same shared object every call.
     */
    public final KSerializer serializer() {
        return MemberPlansResponseSerializer.INSTANCE;
    }
}
