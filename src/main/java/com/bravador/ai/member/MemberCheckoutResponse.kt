package com.bravador.ai.member

import kotlinx.serialization.Serializable

/**
 * A response without checkoutUrl decodes to an empty string instead of failing.
 */
@Serializable
data class MemberCheckoutResponse(
    val checkoutUrl: String = ""
)
