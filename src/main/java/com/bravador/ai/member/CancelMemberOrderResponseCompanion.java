package com.bravador.ai.member;

import kotlinx.serialization.KSerializer;

public final class CancelMemberOrderResponseCompanion {
    /**
     * Hands back CancelMemberOrderResponseSerializer.INSTANCE, the same shared object every call.
     */
    public final KSerializer serializer() {
        return CancelMemberOrderResponseSerializer.INSTANCE;
    }
}
