package com.bravador.ai.tabbitspace;

import app.serial.KSerializerType;

public final class BravadorSpaceTabSerializerHolder {
    /**
     * Returns the single BravadorSpaceTabSerializer held in its INSTANCE field.
     */
    public final KSerializerType serializer() {
        return BravadorSpaceTabSerializer.INSTANCE;
    }
}
