package com.bravador.ai.home.marketing;

/**
 * Every call returns the serialization plugin's serializer of MarketingPopupHandled (its companion's serializer()).
 */
public final class MarketingRewardCompanion {

    public final kotlinx.serialization.KSerializer serializer() {
        return MarketingPopupHandled.Companion.serializer();
    }
}
