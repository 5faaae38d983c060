/*
 * Kind 0 stores a Float phase; any other kind takes a ChatMessage and returns the stored phase for
 * it.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState

class ChatReadAloudPhaseMapper(
    private val kind: Int,
    private val phaseState: MutableState<Any?>,
    private val messageIdState: MutableState<Any?>
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        if (kind == 0) {
            p1 as Float
            phaseState.value = p1
            messageIdState.value = true
            return Unit
        }
        // The phase only applies to the message that is being read aloud.
        p1 as ChatMessage
        // The stored phase is read before the id check, and a message whose id differs from the
        // stored id gets null.
        val readAloudPhase = phaseState.value as ChatReadAloudPhase?
        if (messageIdState.value as String? != p1.id) {
            return null
        }
        return readAloudPhase as Any
    }
}
