/*
 * Reports whether a trimmed session id is in the store's inspected set; null or blank ids are
 * looked up as null, and " abc " checks "abc".
 */
package com.bravador.ai.chat

import com.bravador.ai.chat.multichat.MultiChatModelProfileStore

class IsHistoryInspectedAction(private val store: MultiChatModelProfileStore) : (String?) -> Boolean {
    override fun invoke(sessionId: String?): Boolean {
        val inspected = store.inspectedSessionIds
        val trimmedString: String? = if (sessionId != null) sessionId.trim().toString() else null
        return inspected.contains(if (trimmedString != null) if (trimmedString.length > 0) trimmedString else null else null)
    }
}
