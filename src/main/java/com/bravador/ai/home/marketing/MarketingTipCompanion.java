package com.bravador.ai.home.marketing;

/**
 * Every call returns the same MarketingPopupPayloadSerializer singleton instance.
 */
public final class MarketingTipCompanion {

    public final f5.b_2 serializer() {
        return MarketingPopupPayloadSerializer.INSTANCE;
    }

}
