package com.bravador.ai.homev2.container

import com.bravador.ai.chat.ChatHostRegistry
import com.bravador.ai.homev2.input.HomeV2LiveInputComponent
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

internal class ChatInputStateCollector(
    private val chatHostRegistry: ChatHostRegistry,
    private val inputComponent: HomeV2LiveInputComponent,
) {
    /**
     * This suspends while collecting, and each mapped state is pushed to the input component in
     * emission order. Updates end only when the calling coroutine is cancelled.
     */
    suspend fun collect() {
        // Maps the home host state into the input's shell state before handing it on
        chatHostRegistry.homeHost.hostState.sourceFlow.map { hostState ->
            hostState.toChatShellState()
        }.distinctUntilChanged().collect { shellState ->
            inputComponent.updateChatShellState(shellState)
        }
    }
}
