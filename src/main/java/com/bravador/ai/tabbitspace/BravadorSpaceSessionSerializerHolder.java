package com.bravador.ai.tabbitspace;

import app.serial.KSerializerType;

public final class BravadorSpaceSessionSerializerHolder {
    /**
     * Returns the single BravadorSpaceSessionSerializer held in its lowercase instance field.
     */
    public final KSerializerType serializer() {
        return BravadorSpaceSessionSerializer.instance;
    }
}
