package com.bravador.ai.chat

/**
 * items lists the steps shown together under key (ChatMessageGrouper.groupSteps: a run of sandbox steps, or one step).
 */
internal data class ChatBrowserUseTimelineDisplayEntry(
    val key: String,
    val items: List<ChatBrowserUseExecutionStepItem>,
    val isSandboxGroup: Boolean,
)
