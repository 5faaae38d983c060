package com.bravador.ai.signin;

import kotlinx.serialization.KSerializer;

public final class SignInTokenSerializerHolder {
    /**
     * Returns the single SignInTokenSerializer held in its INSTANCE field.
     */
    public final KSerializer serializer() {
        return SignInTokenSerializer.INSTANCE;
    }
}
