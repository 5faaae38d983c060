/*
 * Holds one step of a browser-use execution as immutable value data, tying its display fields and
 * progress or failure flags to a source message and set of target ids.
 */
package com.bravador.ai.chat

data class ChatBrowserUseExecutionStepItem(
    val id: String,
    val kind: ChatBrowserUseExecutionStepKind,
    val text: String? = null,
    val title: String? = null,
    val status: String? = null,
    val isInProgress: Boolean,
    val isFailed: Boolean,
    val ifindPresentation: ChatIFindToolPresentation? = null,
    val toolFamily: String? = null,
    val showsTimelineNode: Boolean = true,
    val sourceMessageId: String,
    val targetIds: Set<String>,
) {
    /** The step's id, as list keys name it. */
    val itemId: String get() = id
}
