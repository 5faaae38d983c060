/*
 * Adapts a link-tap callback to one list entry. The kind decides whether the captured entry is
 * read as a MarkdownUnit or an AssistantBlock, and that entry's descriptor message is used to try
 * building a generated-image attachment.
 */
package com.bravador.ai.chat.rendering.ui

import chat.render.AssistantBlock
import chat.render.ChatListEntry
import chat.render.MarkdownUnit
import com.bravador.ai.chat.ChatLinkActions

/**
 * Handles a link destination: downloads it as a generated image when one resolves from it,
 * otherwise opens it as a web URL.
 */
internal class LinkDestinationHandler(
    val kind: Int,
    val capturedContext: ChatListEntry,
    val callbacks: ChatMessageListEntryCallbacks,
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        // Any non-String argument throws ClassCastException.
        val destination = value as String
        // Kind 0 expects a MarkdownUnit and any other kind an AssistantBlock, so a mismatched kind
        // and entry throws ClassCastException.
        when (kind) {
            0 -> {
                val attachment = ChatLinkActions.buildGeneratedImageAttachment(
                    destination,
                    (capturedContext as MarkdownUnit).descriptor.message,
                )
                if (attachment != null) {
                    callbacks.onDownloadGeneratedImage.invoke(attachment)
                } else {
                    callbacks.onOpenWebUrl.invoke(destination)
                }
            }

            else -> {
                val attachment = ChatLinkActions.buildGeneratedImageAttachment(
                    destination,
                    (capturedContext as AssistantBlock).descriptor.message,
                )
                if (attachment != null) {
                    callbacks.onDownloadGeneratedImage.invoke(attachment)
                } else {
                    callbacks.onOpenWebUrl.invoke(destination)
                }
            }
        }
        // Function1 requires a result, so Unit is returned.
        return Unit
    }
}
