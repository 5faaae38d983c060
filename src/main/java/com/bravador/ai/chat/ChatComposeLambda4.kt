/*
 * Implements one three-argument function whose behavior is fixed at construction by kind. Kinds 0,
 * 2 and 3 cast the arguments to a scope, a composer and change flags, then run one of three
 * composable bodies. Kind 1 and every other value treat the arguments as a measure scope, a
 * measurable and constraints, and run a layout pass. The count value is shared by all branches: it
 * serves as a label number, a slot argument, extra height in pixels or a line height in sp.
 * Callers must pass arguments of the types the chosen kind casts to, or the casts throw
 * ClassCastException.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.AlignmentLine
import androidx.compose.ui.layout.FirstBaseline
import androidx.compose.ui.layout.LastBaseline
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.ComposableSlot
import com.bravador.ai.inbox.PlacementOffset
import com.bravador.ai.ui.screens.member.getCardColor
import com.bravador.ai.ui.screens.member.getSurfaceColor
import com.bravador.ai.ui.screens.member.getTitleColor

/**
 * Composable and layout lambdas selected by [kind]. Composable bodies are run with the
 * caller's composer and change flags.
 */
internal class ChatComposeLambda4(
    private val count: Int,
    private val kind: Int
) : (Any?, Any?, Any?) -> Any? {

    /**
     * Row content for kind 0. Every "%d" in the label template is replaced with count, matching
     * case-sensitively because ignoreCase is false.
     */
    private val addSelectedPhotosLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "\u6dfb\u52a0 %d \u5f20\u7167\u7247".replace("%d", count.toString(), false),
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
        )
    }

    /**
     * Item content for kind 2: a rounded surface tinted by getSurfaceColor, with no border,
     * holding the slot built below.
     */
    private val couponSurface: @Composable LazyItemScope.() -> Unit = {
        Surface(
            shape = RoundedCornerShape(22.dp),
            color = getSurfaceColor(),
            border = null,
        ) {
            // The slot is built from count and 22 and invoked directly with the current composer
            // and change flags of 0, rather than through a composable call.
            ComposableSlot(count, 22).invoke(currentComposer, 0)
        }
    }

    /**
     * Item content for kind 3: a title that takes all spare row width through weight(1f), followed
     * by an optional count label at the row end.
     */
    private val claimedResetCouponRow: @Composable LazyItemScope.() -> Unit = {
        Row(
            modifier = Modifier.padding(top = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "\u5df2\u9886\u53d6\u91cd\u7f6e\u5238",
                modifier = Modifier.weight(1f),
                color = getTitleColor(),
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
            )
            // The count label appears only for positive counts, so zero or negative hides it.
            // String.format uses the default locale, so its digits may be localized.
            if (count > 0) {
                Text(
                    text = String.format("%d \u5f20\u53ef\u7528", count),
                    color = getCardColor(),
                    fontSize = 12.sp,
                )
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (kind) {
            1 -> {
                val scope = p1 as MeasureScope
                val measurable = p2 as Measurable
                val constraints = p3 as Constraints
                // Kind 1 with unbounded height measures the child as given and takes the child's
                // measured size.
                if (!constraints.hasBoundedHeight) {
                    val intrinsicHeight = measurable.measure(constraints)
                    scope.layout(
                        width = intrinsicHeight.width,
                        height = intrinsicHeight.height,
                        placementBlock = PlaceablePlacement(2, intrinsicHeight)
                    )
                } else {
                    val maxHeightPx = constraints.maxHeight
                    // With bounded height, the child is forced to an exact height that is count
                    // pixels taller than the maximum. The sum is computed in Long and capped at
                    // 1,000,000 so it cannot overflow Int, while the layout still reports
                    // maxHeight. For example, maxHeight 500 and count 20 measure the child at
                    // exactly 520 and lay it out at 500, with placement left to
                    // PlaceablePlacement.
                    val expandedHeightPx = (maxHeightPx.toLong() + count.toLong()).coerceAtMost(1_000_000L).toInt()
                    val intrinsicHeight = measurable.measure(
                        constraints.copy(minHeight = expandedHeightPx, maxHeight = expandedHeightPx)
                    )
                    scope.layout(
                        width = intrinsicHeight.width,
                        height = maxHeightPx,
                        placementBlock = PlaceablePlacement(3, intrinsicHeight)
                    )
                }
            }
            0 -> {
                (addSelectedPhotosLabel as (RowScope, Composer, Int) -> Unit)(
                    p1 as RowScope,
                    p2 as Composer,
                    p3 as Int
                )
            }
            2 -> {
                (couponSurface as (LazyItemScope, Composer, Int) -> Unit)(
                    p1 as LazyItemScope,
                    p2 as Composer,
                    p3 as Int
                )
            }
            3 -> {
                (claimedResetCouponRow as (LazyItemScope, Composer, Int) -> Unit)(
                    p1 as LazyItemScope,
                    p2 as Composer,
                    p3 as Int
                )
            }
            else -> {
                // The default branch lays the child out in a box whose height is count sp
                // converted to pixels, unless the child is taller.
                val scope = p1 as MeasureScope
                val measurable = p2 as Measurable
                val constraints = p3 as Constraints
                val intrinsicHeight = measurable.measure(constraints)
                var firstBaseline = with(scope) { count.sp.roundToPx() }
                // The child's height replaces the line height only when it exceeds 1.5 times that
                // height, using integer math. For example, count 20 at density 2 and font scale 1
                // gives 40 px and a limit of 60. A 50 px child keeps the height at 40, while a 70
                // px child sets it to 70.
                if (intrinsicHeight.height > firstBaseline * 3 / 2) {
                    firstBaseline = intrinsicHeight.height
                }
                // Centers the placeable vertically within the line height.
                val layoutHeight = (firstBaseline - intrinsicHeight.height) / 2
                // The offset is negative when the child is taller than the line but below the
                // limit: in the 50 px case it is (40 - 50) / 2 = -5. Each baseline the child
                // reports is shifted by that same offset, and lines the child leaves Unspecified
                // are dropped rather than forwarded.
                val arr = listOf<AlignmentLine>(FirstBaseline, LastBaseline)
                val list = ArrayList<Pair<AlignmentLine, Int>>()
                for (alignmentLine in arr) {
                    val line = intrinsicHeight[alignmentLine]
                    val position = if (line != AlignmentLine.Unspecified) Pair(alignmentLine, line + layoutHeight) else null
                    if (position != null) {
                        list.add(position)
                    }
                }
                // The reported height is the line height, not the child's, and the offset is
                // handed to PlacementOffset together with the child placeable.
                scope.layout(
                    width = intrinsicHeight.width,
                    height = firstBaseline,
                    alignmentLines = list.toMap(),
                    placementBlock = PlacementOffset(intrinsicHeight, layoutHeight, 3)
                )
            }
        }
    }
}
