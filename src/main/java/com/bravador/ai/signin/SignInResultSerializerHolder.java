package com.bravador.ai.signin;

import kotlinx.serialization.KSerializer;

public final class SignInResultSerializerHolder {
    /**
     * Returns the single SignInResultSerializer held in its INSTANCE field.
     */
    public final KSerializer serializer() {
        return SignInResultSerializer.INSTANCE;
    }
}
