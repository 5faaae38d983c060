package com.bravador.ai.signin;

import kotlinx.serialization.KSerializer;

public final class SignInTokenSerializerHolder {
    /**
     * Returns DailySignInRequest's plugin serializer (the hand SignInTokenSerializer it named is declared nowhere).
     */
    public final KSerializer serializer() {
        return DailySignInRequest.Companion.serializer();
    }
}
