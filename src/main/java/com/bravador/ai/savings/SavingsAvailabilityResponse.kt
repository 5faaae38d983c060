package com.bravador.ai.savings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields have no defaults, so both must be present when decoding; decoding fails if either
 * key is missing.
 */
@Serializable
data class SavingsAvailabilityResponse(
    @SerialName("section_id")
    val sectionId: String,
    @SerialName("availability")
    val availability: Map<String, String>,
)
