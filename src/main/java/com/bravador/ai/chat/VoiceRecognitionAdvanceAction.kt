/*
 * Builds a no-argument lambda that calls chatController.markVoiceRecognizing each time.
 */
package com.bravador.ai.chat

private fun VoiceRecognitionAdvanceAction(chatController: ChatController): () -> Unit = {
    chatController.markVoiceRecognizing()
}
