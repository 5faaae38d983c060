package com.bravador.ai.member

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing checkout_url decodes to an empty string, not null.
 */
@Serializable
internal data class MemberCheckoutResponse(
    @SerialName("checkout_url")
    val checkoutUrl: String = "",
)
