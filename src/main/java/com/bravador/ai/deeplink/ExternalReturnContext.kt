/*
 * Serializable return target: URL and label are required, while the icon and accessibility fields
 * default to null.
 */
package com.bravador.ai.deeplink

import kotlinx.serialization.Serializable

@Serializable
data class ExternalReturnContext(
    val url: String,
    val label: String,
    val iconAssetName: String? = null,
    val accessibilityLabel: String? = null,
)
