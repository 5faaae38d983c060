package com.bravador.ai.home.marketing;

/**
 * Every call returns the same MarketingPopupHandledSerializer singleton instance.
 */
public final class MarketingRewardCompanion {

    public final kotlinx.serialization.KSerializer serializer() {
        return MarketingPopupHandledSerializer.INSTANCE;
    }
}
