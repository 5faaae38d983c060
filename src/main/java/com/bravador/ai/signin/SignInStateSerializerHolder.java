package com.bravador.ai.signin;

import app.serial.KSerializerType;

public final class SignInStateSerializerHolder {
    /**
     * Returns the single SignInStateSerializer held in its INSTANCE field.
     */
    public final KSerializerType serializer() {
        return SignInStateSerializer.INSTANCE;
    }
}
