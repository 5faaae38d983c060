package com.bravador.ai.chat

/**
 * Wraps the sheet state's cancelThinkingSelection call as a no-argument callback object.
 */
internal class ChatModelSelectionSheetHostCancelThinkingContent(
    private val receiver: ModelSelectionSheetState,
) : () -> Unit {
    override fun invoke() {
        receiver.cancelThinkingSelection()
    }
}
