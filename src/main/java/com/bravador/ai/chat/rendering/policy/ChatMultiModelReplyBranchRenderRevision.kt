/*
 * Holds the fields of a multi-model branch message that affect how it is drawn, so two branches
 * compare equal exactly when those values match.
 */
package com.bravador.ai.chat.rendering.policy

import com.bravador.ai.chat.ChatMessage

/**
 * A lean render-visible fingerprint for one multi-model branch.
 */
private data class ChatMultiModelReplyBranchRenderRevision(
    val subMessages: List<Any>,
    val generating: Boolean,
    val modelName: String?,
    val taskName: String?,
    val metadata: String?,
    val isRisky: Boolean,
) {
    /**
     * Copies six fields from the message; any other ChatMessage field leaves equality unchanged.
     */
    constructor(message: ChatMessage) : this(
        subMessages = message.subMessages,
        generating = message.generating,
        modelName = message.modelName,
        taskName = message.taskName,
        metadata = message.metadata,
        isRisky = message.isRisky,
    )
}
