package com.bravador.ai.chat.rendering.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import chat.render.ChatListEntry
import chat.render.ChatMessageRenderDescriptor

/** One row's content, as a browser row's renderer block provides it ([BrowserEntryContentScope.provide]). */
interface BrowserEntryContentEmitter {
    @Composable
    fun Emit()
}

/** The block of [MessageContentRenderer.render]: the row hands it the emitter for its entry type. */
object BrowserEntryContentScope {
    @Composable
    fun provide(emitter: BrowserEntryContentEmitter) = emitter.Emit()
}

/**
 * Draws one list entry of a reply (written from its callers, the browser rows of ChatBrowserEntryContent): the
 * entry's row, keyed by its list key so a row keeps its state while the reply streams, across the row's width.
 * The descriptor names the reply the entry belongs to; the context (links, panel expansion) may be null and is
 * what the row's emitter was built with.
 */
object MessageContentRenderer {
    @Composable
    fun render(
        entry: ChatListEntry,
        descriptor: ChatMessageRenderDescriptor,
        context: BrowserEntryContext?,
        content: @Composable BrowserEntryContentScope.() -> Unit,
    ) {
        key(descriptor.messageKey, entry.key) {
            Box(Modifier.fillMaxWidth()) { BrowserEntryContentScope.content() }
        }
    }
}
