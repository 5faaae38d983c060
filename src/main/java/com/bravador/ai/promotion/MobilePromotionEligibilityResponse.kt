/*
 * Eligibility reply decoded from JSON, where defaults let absent fields decode as an ineligible
 * reply with an empty status and null identifiers.
 */
package com.bravador.ai.promotion

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class MobilePromotionEligibilityResponse(
    val status: String = "",
    val eligible: Boolean = false,
    val userId: String? = null,
    @SerialName("type")
    val activityType: String? = null,
    val requestNo: String? = null,
)
