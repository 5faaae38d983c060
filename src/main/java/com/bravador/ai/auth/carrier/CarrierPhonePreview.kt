package com.bravador.ai.auth.carrier

/**
 * maskedPhone is required; the agreement and service fields may be null.
 */
public data class CarrierPhonePreview(
    val provider: CarrierProviderId,
    val maskedPhone: String,
    val agreementText: String?,
    val agreementUrl: String?,
    val serviceText: String?,
)
