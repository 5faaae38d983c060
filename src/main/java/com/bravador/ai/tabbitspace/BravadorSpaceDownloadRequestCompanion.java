package com.bravador.ai.tabbitspace;

import kotlinx.serialization.KSerializer;

public final class BravadorSpaceDownloadRequestCompanion {
    /**
     * Returns the same shared BravadorSpaceDownloadRequest serializer on every call.
     */
    public final KSerializer serializer() {
        return BravadorSpaceDownloadRequest.Companion.serializer();
    }
}
