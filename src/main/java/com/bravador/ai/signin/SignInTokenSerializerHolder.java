package com.bravador.ai.signin;

import app.serial.KSerializerType;

public final class SignInTokenSerializerHolder {
    /**
     * Returns the single SignInTokenSerializer held in its INSTANCE field.
     */
    public final KSerializerType serializer() {
        return SignInTokenSerializer.INSTANCE;
    }
}
