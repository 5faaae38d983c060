package com.bravador.ai.tabbitspace;

import kotlinx.serialization.KSerializer;

public final class BravadorSpaceFileSerializerHolder {
    /**
     * Returns the BravadorSpaceCover plugin serializer (the shrinker paired this holder with the cover).
     */
    public final KSerializer serializer() {
        return BravadorSpaceCover.Companion.serializer();
    }
}
