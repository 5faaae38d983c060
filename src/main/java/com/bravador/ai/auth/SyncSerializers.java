package com.bravador.ai.auth;

public final class SyncSerializers {
    /**
     * Returns TokenRefreshResponseSerializer.INSTANCE; the choice is fixed, not driven by
     * arguments.
     */
    public final f5.b_2 serializer() {
        return TokenRefreshResponseSerializer.INSTANCE;
    }
}
