package com.bravador.ai.member;

import kotlinx.serialization.KSerializer;

public final class MemberOrderProductCompanion {
    /**
     * Hands back MemberOrderProductSerializer.INSTANCE, the same shared object every call.
     */
    public final KSerializer serializer() {
        return MemberOrderProductSerializer.INSTANCE;
    }
}
