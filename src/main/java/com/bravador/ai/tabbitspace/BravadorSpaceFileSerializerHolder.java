package com.bravador.ai.tabbitspace;

import app.serial.KSerializerType;

public final class BravadorSpaceFileSerializerHolder {
    /**
     * Returns the single BravadorSpaceCoverSerializer held in its INSTANCE field.
     */
    public final KSerializerType serializer() {
        return BravadorSpaceCoverSerializer.INSTANCE;
    }
}
