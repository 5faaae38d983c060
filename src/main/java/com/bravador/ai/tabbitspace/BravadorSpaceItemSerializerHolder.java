package com.bravador.ai.tabbitspace;

import kotlinx.serialization.KSerializer;

public final class BravadorSpaceItemSerializerHolder {
    /**
     * Returns the single BravadorSpaceItemSerializer held in its INSTANCE field.
     */
    public final KSerializer serializer() {
        return BravadorSpaceItemSerializer.INSTANCE;
    }
}
