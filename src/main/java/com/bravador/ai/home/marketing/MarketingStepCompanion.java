package com.bravador.ai.home.marketing;

/**
 * Every call returns the serialization plugin's serializer of MarketingPopupMaterial (its companion's serializer()).
 */
public final class MarketingStepCompanion {

    public final kotlinx.serialization.KSerializer serializer() {
        return MarketingPopupMaterial.Companion.serializer();
    }
}
