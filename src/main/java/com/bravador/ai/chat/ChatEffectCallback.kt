/*
 * Returns a value chosen by the integer kind: kinds 0, 1 and 2 build a dispose object from owner
 * and key, and any other kind stores layout coordinates.
 */
package com.bravador.ai.chat

import androidx.compose.ui.layout.LayoutCoordinates
import navigation.ValueCallback2

class ChatEffectCallback(
    private val owner: ChatSelectionState,
    private val key: Any?,
    private val kind: Int,
) : ValueCallback2 {

    override fun invoke(value: Any?): Any = when (kind) {
        0 -> ChatInlineTextScope18OnDispose(owner, key)
        1 -> ChatInlineTextScope19OnDispose(owner, key)
        2 -> ChatSelectionBlankTapOnDispose(owner, key)
        else -> {
            // For any other kind, value must be LayoutCoordinates, or this cast throws.
            val c = value as LayoutCoordinates
            owner.registeredTexts[key] = ChatActionDispatcher2(captured = c, kind = 29)
            Unit
        }
    }
}
