package com.bravador.ai.member;

import kotlinx.serialization.KSerializer;

public final class CancelMemberOrderRequestCompanion {
    /**
     * Hands back CancelMemberOrderRequest's plugin serializer, the same shared object every call.
     */
    public final KSerializer serializer() {
        return CancelMemberOrderRequest.Companion.serializer();
    }
}
