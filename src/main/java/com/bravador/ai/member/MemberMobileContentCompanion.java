package com.bravador.ai.member;

import kotlinx.serialization.KSerializer;

public final class MemberMobileContentCompanion {
    /**
     * Hands back MemberMobileContent's plugin serializer, the same shared object every call.
     */
    public final KSerializer serializer() {
        return MemberMobileContent.Companion.serializer();
    }
}
