package com.bravador.ai.home.marketing;

/**
 * Every call returns the same MarketingPopupResolveRequestSerializer singleton instance.
 */
public final class MarketingCampaignCompanion {

    public final f5.b_2 serializer() {
        return MarketingPopupResolveRequestSerializer.INSTANCE;
    }

}
