package com.bravador.ai.tabbitspace;

import app.serial.KSerializerType;

public final class BravadorSpaceItemSerializerHolder {
    /**
     * Returns the single BravadorSpaceItemSerializer held in its INSTANCE field.
     */
    public final KSerializerType serializer() {
        return BravadorSpaceItemSerializer.INSTANCE;
    }
}
