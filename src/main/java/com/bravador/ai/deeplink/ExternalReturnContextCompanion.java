/*
 * Hands out the ExternalReturnContext serializer by delegating to that type's own companion
 * accessor.
 */
package com.bravador.ai.deeplink;

public final class ExternalReturnContextCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        // The plugin-generated serializer of ExternalReturnContext.
        return ExternalReturnContext.Companion.serializer();
    }
}
