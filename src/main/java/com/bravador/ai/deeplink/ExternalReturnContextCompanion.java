package com.bravador.ai.deeplink;

public final class ExternalReturnContextCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        // Hands back the single INSTANCE, so every caller shares one serializer object.
        return ExternalReturnContextSerializer.INSTANCE;
    }
}
