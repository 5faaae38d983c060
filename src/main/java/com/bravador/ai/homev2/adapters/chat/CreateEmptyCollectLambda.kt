package com.bravador.ai.homev2.adapters.chat

import com.bravador.ai.chat.ChatController
import kotlinx.coroutines.flow.combine

/** Combines the controller's chat state with the session's id sets and feeds it to the entry's collector. */
internal suspend fun collectCreatedEntry(
    controller: ChatController,
    port: HomeV2LiveChatPort,
    entry: ChatEntry,
    target: String,
) {
    // The session is read once, so a later session switch is not followed by this collection.
    val session = controller.activeSession
    combine(
        controller.stateHolder,
        session.groupState.groupedIds,
        session.executionState.selectedIds,
        keepChatState,
    ).collect(ChatGenerationCollector(port, entry, target))
}
