package com.bravador.ai.home.marketing;

/**
 * Every call returns the same MarketingPopupActionSerializer singleton instance.
 */
public final class MarketingBannerCompanion {

    public final kotlinx.serialization.KSerializer serializer() {
        return MarketingPopupActionSerializer.INSTANCE;
    }

}
