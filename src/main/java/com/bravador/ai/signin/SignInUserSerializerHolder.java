package com.bravador.ai.signin;

import kotlinx.serialization.KSerializer;

public final class SignInUserSerializerHolder {
    /**
     * Returns the single SignInUserSerializer held in its INSTANCE field.
     */
    public final KSerializer serializer() {
        return SignInUserSerializer.INSTANCE;
    }
}
