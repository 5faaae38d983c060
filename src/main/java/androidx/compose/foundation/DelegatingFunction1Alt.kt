/*
 * A one-argument function object holding a single captured value, with target placed ahead of case
 * in the constructor. Each call casts target and the argument to the types its case needs and
 * returns what one of seven static helpers gives back; any case above 5, or below 0, runs the
 * ScrollState branch.
 */
package androidx.compose.foundation

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.node.TraversableNode
import kotlin.jvm.internal.Ref

// Alternate delegating function for one-param Kotlin lambdas (Function1) that capture a single value
@Suppress("UNCHECKED_CAST")
class DelegatingFunction1Alt(@JvmField val target: Any?, @JvmField val case: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // A case paired with a target of the wrong type fails only when invoked, not when built.
        return when (case) {
            0 -> MarqueeModifierNode.b(target as ContentDrawScope, p1 as DrawScope)
            1 -> MarqueeModifierNode.a(target as Placeable, p1 as Placeable.PlacementScope)
            2 -> BasicTooltipKt.a(target as BasicTooltipState, p1 as DisposableEffectScope)
            3 -> BorderModifierNode.b(target as BorderModifierNode, p1 as CacheDrawScope)
            4 -> ClickableKt.b(target as Ref.BooleanRef, p1 as TraversableNode)
            5 -> GestureNodeKt.a(target as (Any?) -> Any?, p1 as TraversableNode)
            else -> ScrollState.e(target as ScrollState, p1 as Float)
        }
    }
}
