package com.bravador.ai.chat

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.Placeable
import kotlin.math.roundToInt

/**
 * Places the hold area's child (VoiceHoldGesture's measure block, [kind] 0): at the origin, moved by the hold's
 * press offset ([offset], an Offset state) while [followsPress]. Written from that caller.
 */
internal class VoiceHoldPlacement(
    private val followsPress: Boolean,
    private val placeable: Placeable,
    private val offset: State<*>,
    private val kind: Int,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        val moved = (offset.value as? Offset)?.takeIf { followsPress } ?: Offset.Zero
        with(scope) { placeable.placeRelative(moved.x.roundToInt(), moved.y.roundToInt()) }
    }
}
