package com.bravador.ai.signin;

import kotlinx.serialization.KSerializer;

public final class SignInUserSerializerHolder {
    /**
     * Returns DailySignInStatusScene's plugin serializer (the hand SignInUserSerializer it named is declared nowhere).
     */
    public final KSerializer serializer() {
        return DailySignInStatusScene.Companion.serializer();
    }
}
