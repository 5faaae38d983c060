package com.bravador.ai.home.marketing;

/**
 * Every call returns the same MarketingPopupFrequencyRuleSerializer singleton instance.
 */
public final class MarketingTaskCompanion {

    public final f5.b_2 serializer() {
        return MarketingPopupFrequencyRuleSerializer.INSTANCE;
    }

}
