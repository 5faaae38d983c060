package com.bravador.ai.home.marketing;

/**
 * Every call returns the same MarketingPopupResolveResponseSerializer singleton instance.
 */
public final class MarketingOfferCompanion {

    public final f5.b_2 serializer() {
        return MarketingPopupResolveResponseSerializer.INSTANCE;
    }

}
