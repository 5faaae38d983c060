package com.bravador.ai.tabbitspace;

import kotlinx.serialization.KSerializer;

public final class BravadorSpaceSessionSerializerHolder {
    /**
     * Returns the single BravadorSpaceSessionSerializer held in its lowercase instance field.
     */
    public final KSerializer serializer() {
        return BravadorSpaceSessionSerializer.instance;
    }
}
