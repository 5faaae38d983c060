package com.bravador.ai.shopping

/**
 * Data class, so two states are equal only when every field, including each flag, matches.
 */
data class ShoppingFeedLocationState(
    val cities: List<String>,
    val place: ShoppingFeedPlace?,
    val recentIds: List<String>,
    val loading: Boolean,
    val locating: Boolean,
    val message: String?,
    val needsSettings: Boolean,
    val restoringCity: Boolean,
)
