package com.bravador.ai.member;

import kotlinx.serialization.KSerializer;

public final class MemberPlansResponseCompanion {
    /**
     * Hands back MemberPlansResponse's plugin serializer, the same shared object every call.
     */
    public final KSerializer serializer() {
        return MemberPlansResponse.Companion.serializer();
    }
}
