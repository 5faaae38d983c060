package com.bravador.ai.chat.rendering.data

import chat.render.ChatMarkdownSourceDescriptor
import com.bravador.ai.chat.ChatMessageBlockContent

/** Markdown sources of one section of a message, the blocks it shows, with the optional expansion state of that section. */
data class Group(
    val sources: ArrayList<ChatMarkdownSourceDescriptor>,
    val expansionId: String? = null,
    val defaultExpanded: Boolean = true,
    val blocks: List<ChatMessageBlockContent> = emptyList(),
)
