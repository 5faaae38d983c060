package com.bravador.ai.auth;

import kotlinx.coroutines.flow.i2_2;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class AuthStateHolder {
    public static String cachedToken;
    public static final MutableStateFlow mutableLoginState;

    public static final i2_2 loginState;

    public static final AuthStateHolder INSTANCE = new AuthStateHolder();

    static {
        MutableStateFlow state = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(null);
        mutableLoginState = state;
        loginState = new i2_2(state);
    }

    /**
     * Nulls the cached token and passes null to mutableLoginState; the lock is this object, so
     * only calls on INSTANCE serialize.
     */
    public final synchronized void clear() {
        cachedToken = null;
        mutableLoginState.j(null);
    }
}
