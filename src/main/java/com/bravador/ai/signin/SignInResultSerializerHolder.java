package com.bravador.ai.signin;

import kotlinx.serialization.KSerializer;

public final class SignInResultSerializerHolder {
    /**
     * Returns DailySignInResponse's plugin serializer (the hand SignInResultSerializer it named is declared nowhere).
     */
    public final KSerializer serializer() {
        return DailySignInResponse.Companion.serializer();
    }
}
