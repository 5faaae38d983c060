package com.bravador.ai.home.marketing;

/**
 * Every call returns the serialization plugin's serializer of MarketingPopupPayload (its companion's serializer()).
 */
public final class MarketingTipCompanion {

    public final kotlinx.serialization.KSerializer serializer() {
        return MarketingPopupPayload.Companion.serializer();
    }

}
