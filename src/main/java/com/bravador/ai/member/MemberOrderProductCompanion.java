package com.bravador.ai.member;

import kotlinx.serialization.KSerializer;

public final class MemberOrderProductCompanion {
    /**
     * Hands back MemberOrderProduct's plugin serializer, the same shared object every call.
     */
    public final KSerializer serializer() {
        return MemberOrderProduct.Companion.serializer();
    }
}
