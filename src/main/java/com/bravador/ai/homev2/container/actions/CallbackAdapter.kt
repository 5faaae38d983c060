/*
 * Adapts one of three stored callbacks to a single untyped one-argument function: wrapperKind
 * picks how both the callback and the argument are cast before the call.
 */
package com.bravador.ai.homev2.container.actions

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.State

// wrapperKind selects the wrapped behavior: 0 drawer offset sync, 1 non-null result forwarding, 2 latest open callback.
internal class CallbackAdapter(
    val callback: Any,
    val wrapperKind: Int
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (wrapperKind) {
            0 -> (callback as HomeV2DrawerActions).syncOffset(value as Animatable<Float, AnimationVector1D>)
            1 -> {
                val completion = callback as (Boolean) -> Unit
                val result = value as Boolean?
                if (result != null) {
                    completion(result)
                }
                Unit
            }
            else -> {
                val modeState = callback as State<(String) -> Unit>
                val link = value as String
                // The State is read at call time, so the newest callback stored in it runs, not
                // the one present when the adapter was built.
                modeState.value.invoke(link)
                Unit
            }
        }
    }
}
