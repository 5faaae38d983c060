package com.bravador.ai.member;

import kotlinx.serialization.KSerializer;

public final class CancelMemberOrderRequestCompanion {
    /**
     * Hands back CancelMemberOrderRequestSerializer.INSTANCE, the same shared object every call.
     */
    public final KSerializer serializer() {
        return CancelMemberOrderRequestSerializer.INSTANCE;
    }
}
