/*
 * Hands back the serializer exposed by ExtractorResult's companion instead of building one here.
 */
package com.bravador.ai.webcontext;

import kotlinx.serialization.KSerializer;

public final class ExtractorStatsSerializerCompanion {
    public final KSerializer serializer() {
        return ExtractorResult.Companion.serializer();
    }
}
