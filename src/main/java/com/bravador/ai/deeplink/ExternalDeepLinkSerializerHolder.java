/*
 * Hands out the ExternalDeepLinkAction serializer by delegating to that type's own companion
 * accessor.
 */
package com.bravador.ai.deeplink;

public final class ExternalDeepLinkSerializerHolder {
    public final kotlinx.serialization.KSerializer serializer() {
        // The plugin-generated serializer of ExternalDeepLinkAction.
        return ExternalDeepLinkAction.Companion.serializer();
    }
}
