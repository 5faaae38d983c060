package com.bravador.ai.signin;

import app.serial.KSerializerType;

public final class SignInRecordSerializerHolder {
    /**
     * Returns the single SignInRecordSerializer held in its INSTANCE field.
     */
    public final KSerializerType serializer() {
        return SignInRecordSerializer.INSTANCE;
    }
}
