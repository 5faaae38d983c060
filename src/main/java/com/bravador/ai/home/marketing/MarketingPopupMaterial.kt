/*
 * Holds the popup's image URL, read from key image_url, plus its title, body text and button.
 */
package com.bravador.ai.home.marketing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MarketingPopupMaterial(
    @SerialName("image_url") val imageUrl: String,
    val title: String,
    val body: String,
    val button: MarketingPopupButton
)
