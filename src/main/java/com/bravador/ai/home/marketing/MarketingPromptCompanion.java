package com.bravador.ai.home.marketing;

/**
 * Every call returns the serialization plugin's serializer of MarketingPopupButton (its companion's serializer()).
 */
public final class MarketingPromptCompanion {

    public final kotlinx.serialization.KSerializer serializer() {
        return MarketingPopupButton.Companion.serializer();
    }
}
