/*
 * Records a trimmed session id: multi-chat ids go to rememberMultiChatSession, and others join the
 * inspected set, which is saved to prefs; null or blank ids are ignored.
 */
package com.bravador.ai.chat

import com.bravador.ai.chat.multichat.MultiChatModelProfileStore

class RememberHistoryInspectionAction(private val store: MultiChatModelProfileStore) : (String?, Boolean) -> Unit {
    override fun invoke(sessionId: String?, isMultiChat: Boolean) {
        val inspected = store.inspectedSessionIds
        val trimmedString: String? = if (sessionId != null) sessionId.trim().toString() else null
        val str = trimmedString ?: ""
        if (str.length != 0) {
            if (isMultiChat) {
                store.rememberMultiChatSession(str)
            } else if (inspected.add(str)) {
                store.prefs.edit().putStringSet("inspected_history_session_ids_v1", inspected).apply()
            }
        }
    }
}
