package com.bravador.ai.member;

import kotlinx.serialization.KSerializer;

public final class CancelMemberOrderResponseCompanion {
    /**
     * Hands back CancelMemberOrderResponse's plugin serializer, the same shared object every call.
     */
    public final KSerializer serializer() {
        return CancelMemberOrderResponse.Companion.serializer();
    }
}
