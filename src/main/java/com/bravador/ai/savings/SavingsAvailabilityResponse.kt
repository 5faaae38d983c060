package com.bravador.ai.savings

import kotlinx.serialization.Serializable

/**
 * Both fields have no defaults, so both must be present when decoding.
 */
@Serializable
data class SavingsAvailabilityResponse(
    val sectionId: String,
    val availability: Map<String, Boolean>
)
