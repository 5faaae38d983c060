/*
 * Serializable button style read from snake_case JSON; text_color may be omitted and then falls
 * back to white, while background_color is required.
 */
package com.bravador.ai.home.marketing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class MarketingPopupButton(
    public val label: String,
    @SerialName("background_color")
    public val backgroundColor: String,
    @SerialName("text_color")
    public val textColor: String = "#FFFFFF",
)
