/*
 * Builds a no-argument lambda that calls chatController.startVoiceRecognition each time.
 */
package com.bravador.ai.chat

internal fun VoiceRecognitionStartAction(chatController: ChatController): () -> Unit = {
    chatController.startVoiceRecognition()
}
