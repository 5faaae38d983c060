package com.bravador.ai.home.marketing;

/**
 * Every call returns the same MarketingPopupResolveResponseSerializer singleton instance.
 */
public final class MarketingOfferCompanion {

    public final kotlinx.serialization.KSerializer serializer() {
        return MarketingPopupResolveResponseSerializer.INSTANCE;
    }

}
