package com.bravador.ai.home.marketing;

/**
 * Every call returns the same MarketingPopupMaterialSerializer singleton instance.
 */
public final class MarketingStepCompanion {

    public final f5.b_2 serializer() {
        return MarketingPopupMaterialSerializer.INSTANCE;
    }
}
