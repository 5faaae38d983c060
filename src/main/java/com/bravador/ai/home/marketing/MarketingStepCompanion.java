package com.bravador.ai.home.marketing;

/**
 * Every call returns the same MarketingPopupMaterialSerializer singleton instance.
 */
public final class MarketingStepCompanion {

    public final kotlinx.serialization.KSerializer serializer() {
        return MarketingPopupMaterialSerializer.INSTANCE;
    }
}
