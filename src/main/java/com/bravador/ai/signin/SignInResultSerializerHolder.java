package com.bravador.ai.signin;

import app.serial.KSerializerType;

public final class SignInResultSerializerHolder {
    /**
     * Returns the single SignInResultSerializer held in its INSTANCE field.
     */
    public final KSerializerType serializer() {
        return SignInResultSerializer.INSTANCE;
    }
}
