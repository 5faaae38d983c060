package com.bravador.ai.home.marketing;

/**
 * Every call returns the same MarketingPopupActionSerializer singleton instance.
 */
public final class MarketingBannerCompanion {

    public final f5.b_2 serializer() {
        return MarketingPopupActionSerializer.INSTANCE;
    }

}
