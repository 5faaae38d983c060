package com.bravador.ai.home.marketing;

/**
 * Every call returns the same MarketingPopupButtonSerializer singleton instance.
 */
public final class MarketingPromptCompanion {

    public final f5.b_2 serializer() {
        return MarketingPopupButtonSerializer.INSTANCE;
    }
}
