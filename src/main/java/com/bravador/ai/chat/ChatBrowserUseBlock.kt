/*
 * Holds the state of one browser-use block inside an assistant message: optional first and last
 * sub-messages around a middle list, generation flags, and the remote execution steps.
 */
package com.bravador.ai.chat

data class ChatBrowserUseBlock(
    val id: String,
    val assistantMessageId: String,
    val taskId: String?,
    val firstMessage: ChatSubMessage?,
    val middleMessages: List<ChatSubMessage>,
    val lastMessage: ChatSubMessage?,
    val isGenerating: Boolean,
    val isImageGeneration: Boolean,
    val showsDesktopBrowserPrompt: Boolean,
    val canLoadRemoteSteps: Boolean,
    val remoteStepsLoaded: Boolean,
    val executionSteps: List<ChatBrowserUseExecutionStepItem>,
) {
    /** The block's id, as the list keys and logs name it. */
    val chatId: String get() = id
}
