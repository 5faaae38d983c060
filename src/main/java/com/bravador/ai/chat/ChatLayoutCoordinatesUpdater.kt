/*
 * Stores the layout coordinates it is given into the holder's coordinates field, so the holder
 * keeps the latest one; both caseIndex branches do the same.
 */
package com.bravador.ai.chat

import androidx.compose.ui.layout.LayoutCoordinates

class ChatLayoutCoordinatesUpdater(
    val coordinatesHolder: RootBoundsLocator,
    val caseIndex: Int,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        when (caseIndex) {
            0 -> coordinatesHolder.coordinates = coordinates
            else -> coordinatesHolder.coordinates = coordinates
        }
    }
}
