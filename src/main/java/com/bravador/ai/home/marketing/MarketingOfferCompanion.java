package com.bravador.ai.home.marketing;

/**
 * Every call returns the serialization plugin's serializer of MarketingPopupResolveResponse (its companion's serializer()).
 */
public final class MarketingOfferCompanion {

    public final kotlinx.serialization.KSerializer serializer() {
        return MarketingPopupResolveResponse.Companion.serializer();
    }

}
