package com.bravador.ai.chat

/**
 * Wraps the sheet state's dismissCurrentLayer call as a no-argument callback object.
 */
internal class ChatModelSelectionSheetHostDismiss311(
    private val receiver: ModelSelectionSheetState,
) : () -> Unit {
    override fun invoke() {
        receiver.dismissCurrentLayer()
    }
}
