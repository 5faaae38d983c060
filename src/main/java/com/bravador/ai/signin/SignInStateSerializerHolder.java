package com.bravador.ai.signin;

import kotlinx.serialization.KSerializer;

public final class SignInStateSerializerHolder {
    /**
     * Returns DailySignInStatusResponse's plugin serializer (the hand SignInStateSerializer it named is declared nowhere).
     */
    public final KSerializer serializer() {
        return DailySignInStatusResponse.Companion.serializer();
    }
}
