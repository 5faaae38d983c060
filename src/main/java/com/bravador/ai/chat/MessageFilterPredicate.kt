/*
 * Adapts ChatController permission checks into a predicate over ChatMessage, with the check chosen
 * by mode.
 */
package com.bravador.ai.chat

class MessageFilterPredicate(
    private val handler: ChatController,
    private val lookup: Map<String, ChatParticipant>,
    private val mode: Int,
) : Function1<ChatMessage, Boolean> {
    override fun invoke(msg: ChatMessage): Boolean {
        // A message id missing from lookup gives a null participant, which is passed on as is.
        val participant = this.lookup[msg.id]
        return when (this.mode) {
            0 -> handler.canEditMessage(msg, participant, null)
            else -> handler.canRegenerateMessage(msg, participant, null)
        }
    }
}
