/*
 * Lets one class stand in for two different single-argument callbacks. invoke casts the four
 * stored values and its argument to the parameter types of the chosen target function, then
 * returns that function's result.
 */
package androidx.compose.animation.core

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * Single-argument callback shared by two animation loops; [a] selects which body runs.
 */
class a_2(
    @JvmField val b: Any?,
    @JvmField val c: Any?,
    @JvmField val d: Any?,
    @JvmField val e: Any?,
    @JvmField val a: Int
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (a) {
            // Selector 0 expects an AnimationScope argument and every other selector expects a
            // Long. A mismatch throws ClassCastException.
            0 -> `Animatable$runAnimation$2`.d(
                b as Animatable<*, *>,
                c as AnimationState<*, *>,
                d as (Any?) -> Any?,
                e as Ref.BooleanRef,
                value as AnimationScope<Any?, *>
            )
            else -> `InfiniteTransition$run$1$1`.d(
                b as MutableState<Boolean>,
                c as InfiniteTransition,
                d as Ref.FloatRef,
                e as CoroutineScope,
                value as Long
            )
        }
    }
}
