/*
 * Holds one agreement's title, subtitle and link along with a confirmed flag; every field has a
 * default, so an empty payload still decodes.
 */
package com.bravador.ai.member

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MemberAgreementConfirmation(
    @SerialName("agreement_title") val agreementTitle: String? = null,
    @SerialName("agreement_subtitle") val agreementSubtitle: String? = null,
    @SerialName("agreement_url") val agreementUrl: String? = null,
    val confirmed: Boolean = false
)
