/*
 * Returns the single BrowserTabSnapshotSerializer instance as this type's kotlinx serializer.
 */
package com.bravador.ai.browser.data;

import kotlinx.serialization.KSerializer;

public final class VisitSerializerCompanion {
    public final KSerializer serializer() {
        return BrowserTabSnapshotSerializer.INSTANCE;
    }
}
