package com.bravador.ai.member;

import kotlinx.serialization.KSerializer;

public final class MemberMobileContentCompanion {
    /**
     * Hands back MemberMobileContentSerializer.INSTANCE, the same shared object every call.
     */
    public final KSerializer serializer() {
        return MemberMobileContentSerializer.INSTANCE;
    }
}
