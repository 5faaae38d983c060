package com.bravador.ai.chat

import kotlinx.coroutines.CoroutineScope

/**
 * Builds the chat hosts of a [ChatHostRegistry]: one [ChatController] per host over [service],
 * for the account that [accountIdProvider] names when the host is created.
 */
class ChatHostFactory(
    service: ChatApi,
    scope: CoroutineScope,
    accountIdProvider: () -> String,
) {
    val service = service
    val scope = scope
    private val accountIdProvider = accountIdProvider
    /**
     * Each host receives the wall-clock time in milliseconds at its creation.
     */
    val clock: () -> Long = { System.currentTimeMillis() }

    fun createHost(hostId: String, initialState: ChatHostInitialState?): ChatHostEntry {
        // The account is resolved on every call instead of being cached at construction.
        val controller = ChatController(service, scope, accountIdProvider())
        // A host opens with the initial input in its composer.
        initialState?.initialInput?.takeIf { it.isNotBlank() }?.let(controller::setDraftText)
        return ChatHostEntry(ChatHostId(hostId), controller, clock())
    }
}
