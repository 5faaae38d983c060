package com.bravador.ai.auth;

public final class DeviceSerializers {
    /**
     * Returns PhoneLoginRequestSerializer.INSTANCE unchanged; no per-call construction happens
     * here.
     */
    public final f5.b_2 serializer() {
        return PhoneLoginRequestSerializer.INSTANCE;
    }
}
