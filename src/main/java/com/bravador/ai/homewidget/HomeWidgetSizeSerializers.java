/*
 * Returns the single HomeWidgetSizeSerializer instance, so every call yields the same KSerializer.
 */
package com.bravador.ai.homewidget;

import kotlinx.serialization.KSerializer;

public final class HomeWidgetSizeSerializers {
    public final KSerializer serializer() {
        return HomeWidgetSizeSerializer.INSTANCE;
    }
}
