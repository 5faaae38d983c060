package com.bravador.ai.member

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A response without checkoutUrl decodes to an empty string instead of failing.
 * A missing checkout_url decodes to an empty string, not null.
 */
@Serializable
data class MemberCheckoutResponse(
    @SerialName("checkout_url") val checkoutUrl: String = ""
)
