package com.bravador.ai.chat.rendering.data

import chat.render.ChatMarkdownSourceDescriptor

/** Markdown sources of one section of a message, with the optional expansion state of that section. */
internal data class Group(
    val sources: ArrayList<ChatMarkdownSourceDescriptor>,
    val expansionId: String? = null,
    val defaultExpanded: Boolean = true,
)
