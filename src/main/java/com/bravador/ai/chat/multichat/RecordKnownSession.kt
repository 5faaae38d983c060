/*
 * Passes a session id to the profile store to be remembered.
 */
package com.bravador.ai.chat.multichat

internal fun recordKnownSession(profileStore: MultiChatModelProfileStore, sessionId: String) {
    profileStore.rememberSession(sessionId)
}
