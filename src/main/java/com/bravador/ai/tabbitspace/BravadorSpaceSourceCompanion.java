/*
 * Exposes BravadorSpaceSource's serializer by forwarding to
 * BravadorSpaceSource.Companion.serializer() on each call.
 */
package com.bravador.ai.tabbitspace;

import kotlinx.serialization.KSerializer;

public final class BravadorSpaceSourceCompanion {
    public final KSerializer serializer() {
        return BravadorSpaceSource.Companion.serializer();
    }
}
