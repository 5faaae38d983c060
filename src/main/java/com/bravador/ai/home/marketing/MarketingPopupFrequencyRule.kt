/*
 * Holds the popup's frequency rule mode as a plain string.
 */
package com.bravador.ai.home.marketing

import kotlinx.serialization.Serializable

@Serializable
data class MarketingPopupFrequencyRule(
    val mode: String
)
