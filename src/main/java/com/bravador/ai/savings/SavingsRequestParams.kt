/*
 * Fills query parameters for two requests, chosen by variant. Variant 0 sends the provider and an
 * external flow number. Any other variant sends the provider, a fixed limit of 20 and an optional
 * cursor.
 */
package com.bravador.ai.savings

import http.QueryParameterBuilder

private class SavingsRequestParams(
    private val variant: Int,
    private val owner: SavingsOrderApi,
    private val value: String?,
) : (Any) -> Unit {
    override fun invoke(p1: Any) {
        when (variant) {
            // The cast throws ClassCastException if the argument is not a QueryParameterBuilder.
            0 -> (p1 as QueryParameterBuilder).also { parameters ->
                parameters.d("provider", owner.provider)
                // Here value is handed over even when it is null.
                parameters.d("external_flow_no", value)
            }
            else -> (p1 as QueryParameterBuilder).also { parameters ->
                parameters.d("provider", owner.provider)
                parameters.d("limit", "20")
                // A null value leaves the cursor out entirely.
                value?.let {
                    parameters.d("cursor", it)
                }
            }
        }
    }
}
