/*
 * Holds a formula's width, height and depth plus its items.
 */
package io.ratex

import kotlinx.serialization.Serializable

@Serializable
data class DisplayList(
    val width: Double,
    val height: Double,
    val depth: Double,
    val items: List<DisplayItem>,
)
