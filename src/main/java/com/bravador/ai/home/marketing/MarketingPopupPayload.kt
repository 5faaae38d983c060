/*
 * Describes one popup as deserialized: its id and version, displayed material, action and
 * frequency rule, using snake_case keys.
 */
package com.bravador.ai.home.marketing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MarketingPopupPayload(
    @SerialName("popup_id") val popupId: String,
    val version: Int,
    val material: MarketingPopupMaterial,
    val action: MarketingPopupAction,
    @SerialName("frequency_rule") val frequencyRule: MarketingPopupFrequencyRule
)
