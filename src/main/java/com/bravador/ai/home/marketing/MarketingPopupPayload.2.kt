package com.bravador.ai.home.marketing

import kotlinx.serialization.Serializable

@Serializable
data class MarketingPopupPayload(
    val popupId: String,
    val version: Int,
    val material: MarketingPopupMaterial,
    val action: MarketingPopupAction,
    val frequencyRule: MarketingPopupFrequencyRule,
)
