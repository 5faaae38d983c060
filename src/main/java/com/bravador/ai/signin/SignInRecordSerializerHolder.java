package com.bravador.ai.signin;

import kotlinx.serialization.KSerializer;

public final class SignInRecordSerializerHolder {
    /**
     * Returns the single SignInRecordSerializer held in its INSTANCE field.
     */
    public final KSerializer serializer() {
        return SignInRecordSerializer.INSTANCE;
    }
}
