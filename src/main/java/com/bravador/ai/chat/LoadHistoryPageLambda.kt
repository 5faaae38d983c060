/*
 * Loads a history page only when the controller holds credentials; without them it returns without
 * loading or calling onAuthRequired.
 */
package com.bravador.ai.chat

private class LoadHistoryPageLambda(
        private val controller: SessionHistoryController,
        private val host: ChatController,
        private val onAuthRequired: () -> Unit,
    ) {
        suspend fun invokeSuspend() {
            val value = controller.credentials
            if (value != null) {
                controller.loadHistoryPage(host, value, onAuthRequired)
            }
        }
    }
