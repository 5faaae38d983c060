/*
 * A no-argument function object that passes its two captured values to one of three helpers chosen
 * by case and returns that helper's result.
 */
package androidx.compose.foundation

import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import kotlin.jvm.internal.Ref

// Delegating function for Kotlin () -> Unit and () -> T lambdas
class DelegatingFunction0(@JvmField val case: Int, @JvmField val target: Any?, @JvmField val arg: Any?) : () -> Any? {
    override fun invoke(): Any? {
        // Any case other than 0 or 1 takes the FocusableNode branch.
        return when (case) {
            0 -> BackgroundNode.a(target as BackgroundNode, arg as ContentDrawScope)
            1 -> MarqueeModifierNode.c(target as MarqueeSpacing, arg as MarqueeModifierNode)
            else -> FocusableNode.b(target as Ref.ObjectRef<*>, arg as FocusableNode)
        }
    }
}
