package com.bravador.ai.tabbitspace;

import kotlinx.serialization.KSerializer;

public final class BravadorSpaceFileSerializerHolder {
    /**
     * Returns the single BravadorSpaceCoverSerializer held in its INSTANCE field.
     */
    public final KSerializer serializer() {
        return BravadorSpaceCoverSerializer.INSTANCE;
    }
}
