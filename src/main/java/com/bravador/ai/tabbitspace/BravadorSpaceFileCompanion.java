/*
 * Exposes BravadorSpaceFile's serializer by forwarding to BravadorSpaceFile.Companion.serializer()
 * on each call.
 */
package com.bravador.ai.tabbitspace;

import kotlinx.serialization.KSerializer;

public final class BravadorSpaceFileCompanion {
    public final KSerializer serializer() {
        return BravadorSpaceFile.Companion.serializer();
    }
}
