/*
 * Forwards two arguments to the function currently held in a State, read again on each call so the
 * latest function is used. Case 0 sends the "webview-listener" label and two Float deltas to a
 * three-argument function. Any other case sends a String id and a Boolean.
 */
package com.bravador.ai

import androidx.compose.runtime.State

class StateForwardLambda(val stateHolder: State<*>, val caseIndex: Int) : Function2<Any?, Any?, Any?> {
    @Suppress("LocalVariableName")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val dx = p1 as Float
                val `$dy` = p2 as Float
                (stateHolder.value as Function3<Any?, Any?, Any?, Any?>).invoke("webview-listener", dx, `$dy`)
                return Unit
            }
            else -> {
                val id = p1 as String
                val `$shouldShow` = p2 as Boolean
                (stateHolder.value as Function2<Any?, Any?, Any?>).invoke(id, `$shouldShow`)
                return Unit
            }
        }
    }
}
