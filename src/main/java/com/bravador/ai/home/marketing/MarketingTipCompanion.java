package com.bravador.ai.home.marketing;

/**
 * Every call returns the same MarketingPopupPayloadSerializer singleton instance.
 */
public final class MarketingTipCompanion {

    public final kotlinx.serialization.KSerializer serializer() {
        return MarketingPopupPayloadSerializer.INSTANCE;
    }

}
