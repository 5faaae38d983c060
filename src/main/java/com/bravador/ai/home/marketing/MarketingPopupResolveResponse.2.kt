package com.bravador.ai.home.marketing

import kotlinx.serialization.Serializable

/**
 * A response without a popup still decodes, with popup left null.
 */
@Serializable
public data class MarketingPopupResolveResponse(
    public val serverTime: String,
    public val deliveryId: String,
    public val popup: MarketingPopupPayload? = null,
)
