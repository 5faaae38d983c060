package com.bravador.ai.chat

/**
 * A reply's activity line (a tool step, a search): the label while it runs, the label once done, and whether it runs.
 * Written from its callers (ChatStableStatusUpdater, the activity status text).
 */
data class ChatActivityStatusPresentation(
    val activeText: String,
    val completedText: String,
    val isActive: Boolean,
)
