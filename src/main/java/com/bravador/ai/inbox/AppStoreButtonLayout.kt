@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bravador.ai.inbox

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.FirstBaseline
import androidx.compose.ui.layout.LastBaseline
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.TextUnit

/**
 * With kind 0 this acts as a measure block over scope, measurable and constraints; with any other
 * kind it emits a Text, the second and third arguments being the caller's composer and changed flags.
 */
class AppStoreButtonLayout(
    private val offset: Long,
    private val kind: Int,
) : (Any?, Any?, Any?) -> Any? {

    override fun invoke(
        scope: Any?,
        measurable: Any?,
        constraints: Any?,
    ): Any? {
        if (kind == 0) {
            scope as MeasureScope
            measurable as Measurable
            constraints as Constraints
            // The child is measured with height limits opened to 0..Int.MAX_VALUE, while the
            // layout's own height is fixed to offsetPx.
            val placeable = measurable.measure(constraints.copy(minHeight = 0, maxHeight = Int.MAX_VALUE))
            // the packed value holds a text unit in this branch and a color in the text branch
            val offsetPx = with(scope) { TextUnit(offset).roundToPx() }
            val baseline = androidx.compose.foundation.internal.a_2.c(offsetPx, placeable, 2)
            val width = placeable.width
            // Both baselines move by the same amount the child is shifted, so text aligned to this
            // layout follows the placed child.
            return scope.layout(
                width = width,
                height = offsetPx,
                alignmentLines = mapOf(
                    FirstBaseline to (placeable[FirstBaseline] + baseline),
                    LastBaseline to (placeable[LastBaseline] + baseline),
                ),
                placementBlock = PlacementOffset(placeable, baseline, 0),
            )
        }

        val content: @Composable () -> Unit = {
        Text(
            text = "\u524d\u5f80\u5e94\u7528\u5546\u5e97",
            color = Color(
                offset.toULong(),
            ),
        )
        }
        @Suppress("UNCHECKED_CAST") (content as (Composer, Int) -> Unit)(measurable as Composer, constraints as Int)
        // The text branch only emits UI, so it returns Unit.
        return Unit
    }
}
