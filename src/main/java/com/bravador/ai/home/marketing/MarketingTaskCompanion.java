package com.bravador.ai.home.marketing;

/**
 * Every call returns the same MarketingPopupFrequencyRuleSerializer singleton instance.
 */
public final class MarketingTaskCompanion {

    public final kotlinx.serialization.KSerializer serializer() {
        return MarketingPopupFrequencyRuleSerializer.INSTANCE;
    }

}
