package com.bravador.ai.savings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields are required, so decoding fails if either key is missing.
 */
@Serializable
internal data class SavingsAvailabilityResponse(
    @SerialName("section_id")
    val sectionId: String,
    @SerialName("availability")
    val availability: Map<String, String>,
)
