/*
 * Pairs a displayable popup payload with the server delivery id of its resolve response.
 */
package com.bravador.ai.home.marketing

public data class ResolvedMarketingPopup(
    public val deliveryId: String,
    public val payload: MarketingPopupPayload,
)
