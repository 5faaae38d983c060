package com.bravador.ai.auth;

public final class ApiErrorBodyCompanion {
    /**
     * Returns the plugin serializer of ApiErrorBody (no hand-written one stands in the tree).
     */
    public final kotlinx.serialization.KSerializer serializer() {
        return ApiErrorBody.Companion.serializer();
    }
}
