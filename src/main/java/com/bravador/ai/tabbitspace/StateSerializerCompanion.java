package com.bravador.ai.tabbitspace;

import kotlinx.serialization.KSerializer;

public final class StateSerializerCompanion {
    /**
     * Returns the shared BravadorSpaceDownloadResponse serializer, the same instance on every call.
     */
    public final KSerializer serializer() {
        return BravadorSpaceDownloadResponse.Companion.serializer();
    }
}
