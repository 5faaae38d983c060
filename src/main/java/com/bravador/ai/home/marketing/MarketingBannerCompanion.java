package com.bravador.ai.home.marketing;

/**
 * Every call returns the serialization plugin's serializer of MarketingPopupAction (its companion's serializer()).
 */
public final class MarketingBannerCompanion {

    public final kotlinx.serialization.KSerializer serializer() {
        return MarketingPopupAction.Companion.serializer();
    }

}
