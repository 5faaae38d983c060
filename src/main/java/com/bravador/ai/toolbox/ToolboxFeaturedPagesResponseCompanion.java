/*
 * Returns the serializer held in ToolboxFeaturedPagesResponseSerializer.INSTANCE for the featured
 * pages response type.
 */
package com.bravador.ai.toolbox;

import kotlinx.serialization.KSerializer;

public final class ToolboxFeaturedPagesResponseCompanion {
    public final KSerializer serializer() {
        return ToolboxFeaturedPagesResponseSerializer.INSTANCE;
    }
}
