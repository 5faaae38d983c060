package com.bravador.ai.home.marketing;

/**
 * Every call returns the same MarketingPopupButtonSerializer singleton instance.
 */
public final class MarketingPromptCompanion {

    public final kotlinx.serialization.KSerializer serializer() {
        return MarketingPopupButtonSerializer.INSTANCE;
    }
}
