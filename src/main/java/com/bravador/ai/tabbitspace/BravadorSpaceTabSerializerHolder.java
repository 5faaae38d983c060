package com.bravador.ai.tabbitspace;

import kotlinx.serialization.KSerializer;

public final class BravadorSpaceTabSerializerHolder {
    /**
     * Returns the single BravadorSpaceTabSerializer held in its INSTANCE field.
     */
    public final KSerializer serializer() {
        return BravadorSpaceTabSerializer.INSTANCE;
    }
}
