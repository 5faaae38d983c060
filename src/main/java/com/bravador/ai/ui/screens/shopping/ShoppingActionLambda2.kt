/*
 * Adapts a no-argument action into a one-argument function, where kind picks what the argument is:
 * a tap Offset, a semantics receiver, or a keyboard action scope.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.onClick

class ShoppingActionLambda2(
    val onAction: () -> Unit,
    val kind: Int,
) : (Any?) -> Any? {
    /**
     * Each branch casts p1 and throws ClassCastException if p1 does not match kind. Kind 1 does
     * not run onAction itself; it registers a semantics click that runs onAction and reports it
     * handled. Kinds other than 0 and 1 act like kind 2.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                p1 as Offset
                onAction.invoke()
                return Unit
            }
            1 -> {
                val semanticsScope = p1 as SemanticsPropertyReceiver
                semanticsScope.onClick(action = { onAction(); true })
                return Unit
            }
            2 -> {
                val keyboardScope = p1 as KeyboardActionScope
                onAction.invoke()
                return Unit
            }
            else -> {
                val keyboardScope = p1 as KeyboardActionScope
                onAction.invoke()
                return Unit
            }
        }
    }
}
