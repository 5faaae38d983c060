/*
 * Returns the serializer held in ToolboxFeaturedPageSerializer.INSTANCE for the featured page
 * type.
 */
package com.bravador.ai.toolbox;

import kotlinx.serialization.KSerializer;

public final class ToolboxFeaturedPageCompanion {
    public final KSerializer serializer() {
        return ToolboxFeaturedPageSerializer.INSTANCE;
    }
}
