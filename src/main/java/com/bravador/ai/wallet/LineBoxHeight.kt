package com.bravador.ai.wallet

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.sp

/**
 * Gives a one-line text a line box of [heightSp] sp: the content is measured and placed at the top,
 * and the box reports that height (within the incoming constraints). Being in sp, the box grows with
 * the font scale as the text does, e.g. 18 at a font scale of 1.3 is 23.4 sp in pixels.
 */
fun Modifier.lineBoxHeight(heightSp: Int): Modifier = layout { measurable, constraints ->
    val height = constraints.constrainHeight(heightSp.sp.roundToPx())
    val placeable = measurable.measure(constraints.copy(minHeight = 0, maxHeight = height))
    layout(placeable.width, height) {
        placeable.placeRelative(0, 0)
    }
}
