/*
 * Pairs a chat controller with its conversation status flow and mutable per-entry flags. Because
 * it is a data class, the var flags also take part in equality.
 */
package com.bravador.ai.homev2.adapters.chat

import app.home.state.ConversationStatus
import com.bravador.ai.chat.ChatController
import kotlinx.coroutines.flow.MutableStateFlow

data class ChatEntry(
    val controller: ChatController,
    val status: MutableStateFlow<ConversationStatus>,
    var pendingLayout: Boolean = false,
    var knownGroup: Boolean? = null,
    var preserveExecutionSelection: Boolean = false,
    var wasGenerating: Boolean? = null,
    var emittedStart: Boolean = false,
) {
    /**
     * Uses the label Entry rather than the class name and lists every property.
     */
    override fun toString(): String =
        "Entry(controller=$controller, status=$status, pendingLayout=$pendingLayout, knownGroup=$knownGroup" +
            ", preserveExecutionSelection=$preserveExecutionSelection, wasGenerating=$wasGenerating" +
            ", emittedStart=$emittedStart)"
}
