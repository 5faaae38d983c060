package com.bravador.ai.home.marketing;

/**
 * Every call returns the same MarketingPopupHandledSerializer singleton instance.
 */
public final class MarketingRewardCompanion {

    public final f5.b_2 serializer() {
        return MarketingPopupHandledSerializer.INSTANCE;
    }
}
