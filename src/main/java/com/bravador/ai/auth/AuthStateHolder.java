/*
 * Keeps process-wide login state: a cached token string and a login-state flow that starts at
 * null, exposed read-only as loginState while mutableLoginState stays writable.
 */
package com.bravador.ai.auth;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class AuthStateHolder {
    public static String cachedToken;
    public static final MutableStateFlow mutableLoginState;

    public static final StateFlow loginState;

    public static final AuthStateHolder INSTANCE = new AuthStateHolder();

    static {
        MutableStateFlow state = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(null);
        mutableLoginState = state;
        loginState = FlowKt.asStateFlow(state);
    }

    /**
     * Resets both fields under one lock, so observers of loginState see null again.
     */
    public final synchronized void clear() {
        cachedToken = null;
        mutableLoginState.setValue(null);
    }
}
