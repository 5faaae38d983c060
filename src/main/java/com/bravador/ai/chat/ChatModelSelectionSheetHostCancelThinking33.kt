package com.bravador.ai.chat

/**
 * Exposes the sheet state's cancelThinkingSelection call as a no-argument callback object.
 */
internal class ChatModelSelectionSheetHostCancelThinking33(
    private val receiver: ModelSelectionSheetState,
) : () -> Unit {
    override fun invoke() {
        receiver.cancelThinkingSelection()
    }
}
