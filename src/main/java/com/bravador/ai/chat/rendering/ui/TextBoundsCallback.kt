/*
 * Adapts a four-argument RuntimeReadyCallback into a long-press call by casting the arguments and
 * forwarding the owner's group descriptor, a bounds rect, an optional offset and a string to the
 * renderer.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import chat.render.MultiModelBody
import com.bravador.ai.chat.ChatMessage
import navigation.RuntimeReadyCallback

internal class TextBoundsCallback(
    private val renderer: ChatMessageListEntryCallbacks,
    private val owner: MultiModelBody
) : RuntimeReadyCallback {
    override fun invoke(
        value: Any?,
        value2: Any?,
        value3: Any?,
        value4: Any?
    ): Any {
        // The cast only checks the type: the message itself is not forwarded, and a
        // non-ChatMessage value throws ClassCastException before the renderer is called.
        value as ChatMessage
        renderer.onLongPressMessage(
            owner.group.descriptor,
            value2 as Rect,
            value3 as Offset?,
            value4 as String
        )
        return Unit
    }
}
