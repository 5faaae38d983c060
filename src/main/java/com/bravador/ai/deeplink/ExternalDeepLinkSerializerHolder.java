package com.bravador.ai.deeplink;

public final class ExternalDeepLinkSerializerHolder {
    public final f5.b_2 serializer() {
        // Returns the static instance field, so no serializer is built per call.
        return ExternalDeepLinkActionSerializer.instance;
    }
}
