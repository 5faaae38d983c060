/*
 * A function object that runs the optional action as one of three callback shapes chosen by kind:
 * draw the content first, take a Boolean, or take a KeyboardActionScope.
 */
package com.bravador.ai

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

class ModifierActionLambda(private val action: (() -> Unit)?, private val kind: Int) :
    (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            1 -> {
                (p1 as ContentDrawScope).drawContent()
                action?.invoke()
            }

            2 -> {
                // In kind 2 and the default branch, the cast runs before the action, so an
                // argument of the wrong type throws before anything is invoked.
                p1 as Boolean
                action!!.invoke()
            }

            else -> {
                p1 as KeyboardActionScope
                action!!.invoke()
            }
        }
    }
}
