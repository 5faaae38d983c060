/*
 * Supplies the ExtractorStats serializer by returning the shared ExtractorStatsSerializer
 * instance.
 */
package com.bravador.ai.webcontext;

import kotlinx.serialization.KSerializer;

public final class ExtractorStatsCompanion {
    public final KSerializer serializer() {
        return ExtractorStatsSerializer.INSTANCE;
    }
}
