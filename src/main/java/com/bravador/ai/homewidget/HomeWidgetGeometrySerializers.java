/*
 * Returns the shared HomeWidgetGeometrySerializer instance, so every call hands back the same
 * KSerializer.
 */
package com.bravador.ai.homewidget;

import kotlinx.serialization.KSerializer;

public final class HomeWidgetGeometrySerializers {
    public final KSerializer serializer() {
        return HomeWidgetGeometrySerializer.INSTANCE;
    }
}
