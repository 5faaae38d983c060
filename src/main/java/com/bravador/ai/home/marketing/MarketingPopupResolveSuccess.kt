/*
 * Holds a resolved marketing popup response, printed under the label Success.
 */
package com.bravador.ai.home.marketing

data class MarketingPopupResolveSuccess(
    val response: MarketingPopupResolveResponse,
) {
    override fun toString(): String = "Success(response=$response)"
}
