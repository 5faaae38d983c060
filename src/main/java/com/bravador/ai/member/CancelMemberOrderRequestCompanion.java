package com.bravador.ai.member;

import app.serial.KSerializerType;

public final class CancelMemberOrderRequestCompanion {
    /**
     * Hands back CancelMemberOrderRequestSerializer.INSTANCE, the same shared object every call.
     */
    public final KSerializerType serializer() {
        return CancelMemberOrderRequestSerializer.INSTANCE;
    }
}
