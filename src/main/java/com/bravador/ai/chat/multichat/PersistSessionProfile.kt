/*
 * Records a session id in the model profile store via rememberSession.
 */
package com.bravador.ai.chat.multichat

private fun persistSessionProfile(profileStore: MultiChatModelProfileStore, sessionId: String) {
    profileStore.rememberSession(sessionId)
}
