package com.bravador.ai.member

import kotlinx.serialization.Serializable

/**
 * Every field is optional; absent confirmed decodes as false.
 */
@Serializable
data class MemberAgreementConfirmation(
    val agreementTitle: String? = null,
    val agreementSubtitle: String? = null,
    val agreementUrl: String? = null,
    val confirmed: Boolean = false
)
