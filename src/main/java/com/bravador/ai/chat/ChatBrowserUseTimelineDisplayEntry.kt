package com.bravador.ai.chat

/**
 * items lists the timeline entries shown together under id.
 */
data class ChatBrowserUseTimelineDisplayEntry(
    val id: String,
    val items: List<ChatBrowserUseTimelineItem>,
    val isSandboxGroup: Boolean,
)
