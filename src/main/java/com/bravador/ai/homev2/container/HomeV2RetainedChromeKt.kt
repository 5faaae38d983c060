/*
 * Keeps content composed and sized while hidden: when not visible it is measured but not placed,
 * drawn at alpha zero, and stripped of semantics. Semantics stay only when it is both visible and
 * interactive, and input is blocked whenever it is not interactive.
 */
package com.bravador.ai.homev2.container

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.layout
import androidx.compose.ui.semantics.clearAndSetSemantics
import com.bravador.ai.applyInteractionBlock

@Composable
fun HomeV2RetainedChrome(
    visible: Boolean,
    readInteractive: Boolean,
    alpha: kotlin.jvm.functions.Function0<Float>,
    modifier: Modifier,
    content: @Composable BoxScope.() -> Unit
) {
    Box(
        modifier = modifier
            .then(if (visible && readInteractive) Modifier else Modifier.clearAndSetSemantics {})
            .layout { measurable, constraints ->
                val placeable = measurable.measure(constraints)
                // The full measured size is reported even when hidden, so surrounding layout keeps
                // the space reserved.
                layout(placeable.width, placeable.height) {
                    if (visible) placeable.place(0, 0)
                }
            }
            .graphicsLayer { this.alpha = if (visible) alpha() else 0f }
            .applyInteractionBlock(!readInteractive),
        contentAlignment = Alignment.TopStart
    ) {
        content()
    }
}
