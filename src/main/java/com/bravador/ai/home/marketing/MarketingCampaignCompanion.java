package com.bravador.ai.home.marketing;

/**
 * Every call returns the serialization plugin's serializer of MarketingPopupResolveRequest (its companion's serializer()).
 */
public final class MarketingCampaignCompanion {

    public final kotlinx.serialization.KSerializer serializer() {
        return MarketingPopupResolveRequest.Companion.serializer();
    }

}
