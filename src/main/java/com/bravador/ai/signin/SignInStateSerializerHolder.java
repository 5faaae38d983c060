package com.bravador.ai.signin;

import kotlinx.serialization.KSerializer;

public final class SignInStateSerializerHolder {
    /**
     * Returns the single SignInStateSerializer held in its INSTANCE field.
     */
    public final KSerializer serializer() {
        return SignInStateSerializer.INSTANCE;
    }
}
