/*
 * Holds one cache slot: the revision and chat mode a descriptor was built for, plus that
 * descriptor.
 */
package com.bravador.ai.chat.rendering.data

import chat.render.ChatMessageRenderDescriptor
import com.bravador.ai.chat.ChatMode

internal data class RenderEntry(
    val revision: ChatMessageRenderRevision,
    val mode: ChatMode,
    val descriptor: ChatMessageRenderDescriptor,
) {
    override fun toString(): String =
        "Entry(revision=$revision, mode=$mode, descriptor=$descriptor)"
}
