package com.bravador.ai.homev2.input

import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.analyze.EventTracker
import com.bravador.ai.analyze.MeasurementFlow
import com.bravador.ai.chat.ChatAttachmentUpload
import com.bravador.ai.chat.ChatEventSource
import com.bravador.ai.chat.ChatMode
import com.bravador.ai.chat.ChatRuntimeSkill
import com.bravador.ai.chat.ChatServiceResult
import com.bravador.ai.chat.ChatState
import com.bravador.ai.chat.ChatVoiceRecognitionPhase
import com.bravador.ai.chat.ChatVoiceRecognitionState
import com.bravador.ai.chat.validateUploads
import com.bravador.ai.homev2.contracts.HomeV2InputPhase
import com.bravador.ai.homev2.controller.HomeV2Controller
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import session.ChatSessionKind
import session.ConversationUploadTarget

/**
 * Links the home input state to the chat composer. It merges UI state, session, voice recognition
 * and uploads into one ChatState.
 */
internal class HomeV2ComposerRuntime(
    private val input: HomeV2InputState,
    private val home: HomeV2Controller,
    private val service: ChatEventSource,
    private val scope: CoroutineScope,
) {
    var flowAnalytics: MeasurementFlow? = null
    // Callbacks the hosting screen may replace after construction.
    var onVoice: (String) -> Unit = {}
    var onSelect: (String, String) -> Unit = { _, _ -> }
    var onResult: (String) -> Unit = {}
    private val recognitionStateFlow = MutableStateFlow(ChatVoiceRecognitionState())
    private val uploadsState = MutableStateFlow<List<ChatAttachmentUpload>>(emptyList())
    /**
     * Started eagerly, so `state` stays current with no collectors. It holds a default ChatState()
     * until the first combined value.
     */
    val state: StateFlow<ChatState> = combine(
        input.uiState,
        input.currentSession,
        recognitionStateFlow,
        uploadsState,
    ) { uiState, session, recognition, uploads ->
        buildComposerState(uiState, session, recognition, uploads)
    }.stateIn(scope, SharingStarted.Eagerly, ChatState())
    var loadExecutionModelCatalog: suspend (String, () -> Unit) -> Unit = { accessToken, onAuthRequired ->
        service.loadExecutionModelCatalog(accessToken, onAuthRequired)
    }

    fun startAttachmentFlow(source: String) {
        EventTracker.trackClick(source)
        val flow = MeasurementFlow("chat_attachment_flow", "chat", source)
        flow.logStep("entry", "started")
        flowAnalytics = flow
    }

    fun selectRuntimeTaskShortcut(
        accessToken: String,
        runtimeSkillId: String,
        onAuthRequired: () -> Unit,
        onResolved: (ChatServiceResult<ChatRuntimeSkill>) -> Unit = {},
    ) {
        // The request id is captured before launching. If another request starts meanwhile, the
        // resolved result is dropped and onResolved never fires.
        val requestId = input.uiState.value.requestId
        scope.launch {
            if (accessToken.isBlank()) {
                onAuthRequired()
                return@launch
            }
            val result = resolveRuntimeTaskShortcut(accessToken, runtimeSkillId)
            if (input.uiState.value.requestId == requestId) onResolved(result)
        }
    }

    fun reportSelection(count: Int, status: String) {
        flowAnalytics?.logStep("selection", status, count)
        // Any status other than "success" ends the flow. Later calls then log nothing until
        // startAttachmentFlow runs again.
        if (status != "success") flowAnalytics = null
    }

    fun consumePendingRequest(requestId: Long): Boolean {
        // Only the active pending request is consumed. The count never drops below zero, and false
        // means nothing changed.
        if (requestId == input.activeRequestId && input.isRequestPending) {
            val remaining = input.pendingRequestCount - 1
            input.pendingRequestCount = if (remaining >= 0) remaining else 0
            return true
        }
        return false
    }

    fun startCouponFlow(accessToken: String, onAuthRequired: () -> Unit) {
        // A blank token goes to sign-in. Otherwise the request goes ahead only if submission is
        // allowed, with the mode switched before the preset text is sent.
        if (accessToken.isBlank()) return onAuthRequired()
        if (!input.canSubmit) return
        input.selectChatMode(ChatMode.MeituanCoupon)
        input.submitText("帮我领券")
        home.openPageQuestion()
    }

    fun startImageGeneration(accessToken: String, onAuthRequired: () -> Unit) {
        if (accessToken.isBlank()) return onAuthRequired()
        input.selectChatMode(ChatMode.ImageGeneration)
    }

    fun startRecording() {
        // Ignored while already recording or when submission is blocked.
        if (input.inputMode.value == HomeV2InputPhase.Recording || !input.canSubmit) return
        input.setInputPhase(HomeV2InputPhase.Recording)
        recognitionStateFlow.value = ChatVoiceRecognitionState(phase = ChatVoiceRecognitionPhase.Recording)
        AnalyzeTracker.trackVoiceInputStarted()
    }

    fun startRecognizing() {
        // Recognition can only follow Recording; from any other phase this call does nothing.
        if (input.inputMode.value != HomeV2InputPhase.Recording) return
        input.setInputPhase(HomeV2InputPhase.Recognizing)
        recognitionStateFlow.value = ChatVoiceRecognitionState(phase = ChatVoiceRecognitionPhase.Recognizing)
    }

    /**
     * Logs a cancellation, which resetAndSend does not; resetAndSend shows the message through
     * setError instead.
     */
    fun reset() {
        recognitionStateFlow.value = ChatVoiceRecognitionState()
        input.setInputPhase(HomeV2InputPhase.Idle)
        AnalyzeTracker.trackVoiceInputCancelled()
    }

    fun resetAndSend(message: String) {
        recognitionStateFlow.value = ChatVoiceRecognitionState()
        input.setInputPhase(HomeV2InputPhase.Idle)
        input.setError(message)
    }

    fun sendMessage(message: String) {
        input.setError(message)
    }

    fun submitUploads(accessToken: String, uploads: List<ChatAttachmentUpload>, onAuthRequired: () -> Unit) {
        // The uploader is built before validation and captures the session's conversation id at
        // this moment.
        val uploader = uploader(accessToken, onAuthRequired)
        // Validation covers the existing draft attachments together with the new ones. On error,
        // nothing is added or uploaded.
        val error = validateUploads(input.uiState.value.composer.attachments, uploads)
        if (error != null) {
            input.setError(error)
            return
        }
        val conversationId = input.resolveConversationId()
        // Upload targets are recorded only when a conversation id resolves.
        if (conversationId != null) {
            uploads.forEach { upload -> input.uploadTargets[upload.id] = ConversationUploadTarget(conversationId) }
        }
        input.updateAttachments { attachments -> attachments + uploads }
        uploads.forEach { upload -> input.startUpload(upload, scope, uploader) }
    }

    suspend fun resolveRuntimeTaskShortcut(
        accessToken: String,
        runtimeSkillId: String,
    ): ChatServiceResult<ChatRuntimeSkill> {
        val response = service.fetchRuntimeSkills(accessToken)
        // If data is null or no skill matches the id, `selected` is null. Success, message and
        // code pass through unchanged either way.
        val selected = response.data?.firstOrNull { skill -> skill.id == runtimeSkillId }
        return ChatServiceResult(response.success, selected, response.message, response.code)
    }

    fun uploader(
        accessToken: String,
        onAuthRequired: () -> Unit,
    ): suspend (ChatAttachmentUpload) -> Unit {
        // The conversation id is taken only from Conversation sessions; otherwise uploads receive
        // null.
        val conversationId = input.currentSession.value
            ?.takeIf { session -> session.kind is ChatSessionKind.Conversation }
            ?.details?.conversationId
        return { upload -> service.uploadAttachment(accessToken, conversationId, upload, onAuthRequired) }
    }
}
