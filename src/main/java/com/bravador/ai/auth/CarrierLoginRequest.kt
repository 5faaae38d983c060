package com.bravador.ai.auth

import com.bravador.ai.auth.carrier.CarrierProviderId
import kotlinx.serialization.Serializable

/**
 * The element names and defaults follow CarrierLoginRequestSerializer: version is left out when
 * empty and app when "1000".
 */
@Serializable
data class CarrierLoginRequest(
    val provider: CarrierProviderId,
    val token: String,
    val opToken: String? = null,
    val operator: String? = null,
    val gwAuth: String? = null,
    val uuid: String,
    val platform: String,
    val version: String = "",
    val app: String = "1000",
)
