/*
 * Delegates to the store's isKnownSession to report whether a session id, possibly null, is known.
 */
package com.bravador.ai.chat

import com.bravador.ai.chat.multichat.MultiChatModelProfileStore

class IsKnownMultiChatSessionAction(private val store: MultiChatModelProfileStore) : (String?) -> Boolean {
    override fun invoke(sessionId: String?): Boolean {
        return store.isKnownSession(sessionId)
    }
}
