package com.bravador.ai.member;

import app.serial.KSerializerType;

public final class CancelMemberOrderResponseCompanion {
    /**
     * Hands back CancelMemberOrderResponseSerializer.INSTANCE, the same shared object every call.
     */
    public final KSerializerType serializer() {
        return CancelMemberOrderResponseSerializer.INSTANCE;
    }
}
