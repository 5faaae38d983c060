package com.bravador.ai.signin;

import app.serial.KSerializerType;

public final class SignInUserSerializerHolder {
    /**
     * Returns the single SignInUserSerializer held in its INSTANCE field.
     */
    public final KSerializerType serializer() {
        return SignInUserSerializer.INSTANCE;
    }
}
