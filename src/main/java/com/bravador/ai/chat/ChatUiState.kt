/*
 * Holds the whole chat screen state as one immutable value. Every field has a default, so
 * ChatUiState() is a fresh empty conversation, and changes are made by copying with new values.
 */
package com.bravador.ai.chat

/**
 * Messages, model choices, parallel operations, execution mode, voice and history sit together, so
 * one copy updates them at once. Both revision counters start at 0, and error, toastEvent,
 * entitlementEvent and editingMessage stay null until set.
 */
data class ChatUiState(
    val sessionId: String? = null,
    val sessionStartedAt: String? = null,
    val title: String = "新对话",
    val messages: List<ChatMessage> = emptyList(),
    val emptyAnimationRevision: Long = 0,
    val input: ComposerState = ComposerState(),
    val selectedModel: String = "Default",
    val availableModels: List<ModelOption> = emptyList(),
    val modelCatalogLoaded: Boolean = false,
    val selectedModels: List<String> = emptyList(),
    val multiChatModelsUserConfigured: Boolean = false,
    val parallelOperations: Map<String, ChatParallelOperation> = emptyMap(),
    val mode: ChatMode = ChatMode.Ask,
    val executionMode: ChatExecutionMode = ChatExecutionMode.Conversation,
    val executionModeRevision: Long = 0,
    val executionModeFromHistory: Boolean = false,
    val hasSubmittedTask: Boolean = false,
    val taskAvailableModels: List<ModelOption> = emptyList(),
    val isPreparingExecutionMode: Boolean = false,
    val isGenerating: Boolean = false,
    val isLoadingModels: Boolean = false,
    val canRetry: Boolean = false,
    val error: String? = null,
    val toastEvent: ChatToastEvent? = null,
    val entitlementEvent: ChatEntitlementEvent? = null,
    val editingMessage: ChatMessageEditingState? = null,
    val voice: ChatVoiceRecognitionState = ChatVoiceRecognitionState(),
    val history: ChatHistory = ChatHistory(),
)

/** The chat state under the name most callers use. */
typealias ChatState = ChatUiState
