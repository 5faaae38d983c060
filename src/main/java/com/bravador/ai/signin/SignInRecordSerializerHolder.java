package com.bravador.ai.signin;

import kotlinx.serialization.KSerializer;

public final class SignInRecordSerializerHolder {
    /**
     * Returns DailySignInSceneResult's plugin serializer (the hand SignInRecordSerializer it named is declared nowhere).
     */
    public final KSerializer serializer() {
        return DailySignInSceneResult.Companion.serializer();
    }
}
