package com.bravador.ai.deeplink;

public final class ExternalDeepLinkSerializerHolder {
    public final kotlinx.serialization.KSerializer serializer() {
        // Returns the static instance field, so no serializer is built per call.
        return ExternalDeepLinkActionSerializer.instance;
    }
}
