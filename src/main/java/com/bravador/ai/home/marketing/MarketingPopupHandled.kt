/*
 * Records per popup id and version the impression count and the dismissed and clicked flags, which
 * default to zero and false when absent.
 */
package com.bravador.ai.home.marketing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MarketingPopupHandled(
    @SerialName("popup_id") val popupId: String,
    val version: Int,
    @SerialName("impression_count") val impressionCount: Int = 0,
    val dismissed: Boolean = false,
    val clicked: Boolean = false
)
