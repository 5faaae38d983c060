/*
 * Immutable display data for a return button; its icon and accessibility text are optional.
 */
package com.bravador.ai.deeplink

data class ExternalReturnButtonState(
    val label: String,
    val positionFraction: Float,
    val iconAssetName: String?,
    val accessibilityLabel: String?,
)
