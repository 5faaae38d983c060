/*
 * A one-argument function object that routes each call, by case, to one of seven static helpers,
 * passing the two captured values first and the call's argument last. Both captures are fixed
 * fields, so one instance always calls the same helper with the same pair. Casts run only at call
 * time, so a wrong pairing fails on invocation, not at construction.
 */
package androidx.compose.foundation

import android.content.Context
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.input.indirect.IndirectPointerInputChange
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.jvm.internal.Ref

// Delegating function for one-param Kotlin lambdas (Function1)
// "case" selects which lambda body runs
@Suppress("UNCHECKED_CAST")
class DelegatingFunction1(@JvmField val case: Int, @JvmField val target: Any?, @JvmField val arg: Any?) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (case) {
            0 -> AndroidExternalSurface_androidKt.b(target as (Any?) -> Any?, arg as AndroidExternalSurfaceState, p1 as Context)
            // Here and in the final branch p1 is cast to a nullable Throwable, so a null argument
            // reaches the helper.
            1 -> AbstractClickableNode.c(target as MutableInteractionSource, arg as PressInteraction.Cancel, p1 as Throwable?)
            2 -> BorderModifierNode.a(target as Path, arg as Brush, p1 as ContentDrawScope)
            3 -> BorderModifierNode.e(target as Outline.Generic, arg as Brush, p1 as ContentDrawScope)
            // Cases 4 and 5 differ only in the pointer change type held by target.
            4 -> ClickableKt.a(target as IndirectPointerInputChange, arg as Ref.BooleanRef, p1 as GestureConnection)
            5 -> ClickableKt.f(target as PointerInputChange, arg as Ref.BooleanRef, p1 as GestureConnection)
            else -> FocusableNode.a(target as MutableInteractionSource, arg as Interaction, p1 as Throwable?)
        }
    }
}
