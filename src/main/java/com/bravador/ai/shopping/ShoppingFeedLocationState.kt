/*
 * Immutable feed location state; place, recentIds and isUsingCachedCity must be given, while the
 * other fields default to empty, false or null.
 */
package com.bravador.ai.shopping

data class ShoppingFeedLocationState(
    val cities: List<ShoppingFeedCity> = emptyList(),
    val place: ShoppingFeedPlace?,
    val recentIds: List<String>,
    val isLoading: Boolean = false,
    val isLocating: Boolean = false,
    val message: String? = null,
    val needsSettings: Boolean = false,
    val isUsingCachedCity: Boolean,
)
