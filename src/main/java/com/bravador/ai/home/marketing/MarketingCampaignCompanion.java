package com.bravador.ai.home.marketing;

/**
 * Every call returns the same MarketingPopupResolveRequestSerializer singleton instance.
 */
public final class MarketingCampaignCompanion {

    public final kotlinx.serialization.KSerializer serializer() {
        return MarketingPopupResolveRequestSerializer.INSTANCE;
    }

}
