package com.bravador.ai.auth.carrier

import kotlinx.serialization.Serializable

/**
 * The three carriers with a one-tap login SDK: China Mobile, China Unicom and China Telecom.
 */
@Serializable
enum class CarrierProviderId {
    Cmcc,
    Cucc,
    Ctcc,
}
