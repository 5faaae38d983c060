/*
 * Forwards a possibly null session id to the store's rememberSession without trimming or checks.
 */
package com.bravador.ai.chat

import com.bravador.ai.chat.multichat.MultiChatModelProfileStore

class RememberMultiChatSessionAction(private val store: MultiChatModelProfileStore) : (String?) -> Unit {
    override fun invoke(sessionId: String?) {
        store.rememberSession(sessionId)
    }
}
