/*
 * Holds a provider id and token, plus three optional strings that default to null.
 */
package com.bravador.ai.auth.carrier

public data class CarrierAuthorization(
    val provider: CarrierProviderId,
    val token: String,
    val operatorToken: String? = null,
    val operator: String? = null,
    val gatewayAuth: String? = null,
)
