/*
 * Pairs an attachment kind with its title.
 */
package com.bravador.ai.chat.share

data class ChatShareAttachment(
    val kind: ChatShareAttachmentKind,
    val title: String,
)
