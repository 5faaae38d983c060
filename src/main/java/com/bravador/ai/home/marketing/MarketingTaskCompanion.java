package com.bravador.ai.home.marketing;

/**
 * Every call returns the serialization plugin's serializer of MarketingPopupFrequencyRule (its companion's serializer()).
 */
public final class MarketingTaskCompanion {

    public final kotlinx.serialization.KSerializer serializer() {
        return MarketingPopupFrequencyRule.Companion.serializer();
    }

}
