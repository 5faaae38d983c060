package com.bravador.ai.homev2.input

import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.analyze.MeasurementFlow
import com.bravador.ai.analyze.PageTracker
import com.bravador.ai.chat.ApiResult
import com.bravador.ai.chat.ChatAttachment
import com.bravador.ai.chat.ChatAttachmentStatus
import com.bravador.ai.chat.ChatAttachmentUpload
import com.bravador.ai.chat.ChatEventSource
import com.bravador.ai.chat.ChatExecutionMode
import com.bravador.ai.chat.ChatMode
import com.bravador.ai.chat.ChatModel
import com.bravador.ai.chat.ChatReference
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

/**
 * Links the home input state to the chat composer. It merges UI state, session, voice recognition
 * and uploads into one ChatState.
 */
internal class HomeV2ComposerRuntime(
    val input: HomeV2InputState,
    private val home: HomeV2Controller,
    val service: ChatEventSource,
    private val scope: CoroutineScope,
) {
    var flowAnalytics: MeasurementFlow? = null
    // Callbacks the hosting screen may replace after construction.
    var onVoice: (String?) -> Unit = {}
    var onSelect: (String, String) -> Unit = { _, _ -> }
    var onResult: (String) -> Unit = {}
    // The hold-to-talk state (HandleVoiceHoldCancelChangeAction marks a pending cancel in it).
    val recognitionState = MutableStateFlow(ChatVoiceRecognitionState())
    // The models loaded for the composer (bindPageQuestionModels routes the page question's into it).
    val modelOptions = MutableStateFlow<List<ChatModel>>(emptyList())
    /**
     * Started eagerly, so `state` stays current with no collectors. It holds a default ChatState()
     * until the first combined value.
     */
    val state: StateFlow<ChatState> = combine(
        input.uiState,
        input.currentSession,
        recognitionState,
        modelOptions,
    ) { uiState, session, recognition, models ->
        HomeV2ComposerRuntimeState()(uiState, session, recognition, models)
    }.stateIn(scope, SharingStarted.Eagerly, ChatState())
    var loadExecutionModelCatalog: suspend (String, ChatExecutionMode) -> ApiResult<List<ChatModel>> = { accessToken, mode ->
        HomeV2ComposerRuntimeLoadExecutionModelCatalog(this)(accessToken, mode)
    }

    fun startAttachmentFlow(source: String) {
        PageTracker.trackClick(source)
        val flow = MeasurementFlow("chat_attachment_flow", "chat", source)
        flow.logStep("entry", "started")
        flowAnalytics = flow
    }

    fun selectRuntimeTaskShortcut(
        accessToken: String,
        runtimeSkillId: String,
        onAuthRequired: () -> Unit,
        onResolved: (ChatServiceResult) -> Unit = {},
    ) {
        // The draft's version is captured before launching. If the draft changes meanwhile, the
        // resolved result is dropped and onResolved never fires.
        val revision = input.uiState.value.version
        scope.launch {
            if (accessToken.isBlank()) {
                onAuthRequired()
                return@launch
            }
            val result = resolveRuntimeTaskShortcut(accessToken, runtimeSkillId)
            // A 401 asks for login even when the result is stale.
            if (result.statusCode == 401) {
                onAuthRequired()
                return@launch
            }
            if (input.uiState.value.version == revision) onResolved(result)
        }
    }

    fun reportSelection(count: Int, status: String) {
        flowAnalytics?.logStep("selection", status, count)
        // Any status other than "success" ends the flow. Later calls then log nothing until
        // startAttachmentFlow runs again.
        if (status != "success") flowAnalytics = null
    }

    fun consumePendingRequest(requestId: Long): Boolean {
        // Only the current request's pending send (the state's sendPending flag, markSendPending) is
        // consumed; bumping the nonce clears it. False means nothing changed.
        if (requestId == input.getRequestCount() && input.sendState.value.preserveTransferredFocus) {
            input.incrementSendNonce()
            return true
        }
        return false
    }

    fun startCouponFlow(accessToken: String, onAuthRequired: () -> Unit) {
        // A blank token goes to sign-in. Otherwise the request goes ahead only if submission is
        // allowed, with the mode switched before the preset text is sent as a chat turn.
        if (accessToken.isBlank()) return onAuthRequired()
        if (!input.canSubmit()) return
        input.setChatMode(ChatMode.MeituanCoupon)
        input.updateDraftFromInput("帮我领券")
        home.submit()
    }

    fun startImageGeneration(accessToken: String, onAuthRequired: () -> Unit) {
        if (accessToken.isBlank()) return onAuthRequired()
        input.setChatMode(ChatMode.ImageGeneration)
    }

    fun startRecording() {
        // Ignored while already recording or when submission is blocked.
        if (input.inputPhase.value == HomeV2InputPhase.Recording || !input.canSubmit()) return
        input.setInputPhase(HomeV2InputPhase.Recording)
        recognitionState.value = ChatVoiceRecognitionState(phase = ChatVoiceRecognitionPhase.Recording)
        AnalyzeTracker.trackVoiceInputStarted()
    }

    fun startRecognizing() {
        // Recognition can only follow Recording; from any other phase this call does nothing.
        if (input.inputPhase.value != HomeV2InputPhase.Recording) return
        input.setInputPhase(HomeV2InputPhase.Recognizing)
        recognitionState.value = ChatVoiceRecognitionState(phase = ChatVoiceRecognitionPhase.Recognizing)
    }

    /**
     * Logs a cancellation, which resetAndSend does not; resetAndSend shows the message through
     * setError instead.
     */
    fun reset() {
        recognitionState.value = ChatVoiceRecognitionState()
        input.setInputPhase(HomeV2InputPhase.Idle)
        AnalyzeTracker.trackVoiceInputCancelled()
    }

    fun resetAndSend(message: String) {
        recognitionState.value = ChatVoiceRecognitionState()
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
        val added = uploads.map { upload -> uploading(upload) }
        input.updateState { draft -> draft.copy(composer = draft.composer.copy(attachments = draft.composer.attachments + added)) }
        uploads.forEach { upload -> input.startUpload(upload, scope, uploader) }
    }

    suspend fun resolveRuntimeTaskShortcut(
        accessToken: String,
        runtimeSkillId: String,
    ): ChatServiceResult {
        val response = service.fetchRuntimeSkills(accessToken)
        // If there is no list or no skill matches the id, the value is null. Success, message and
        // code pass through unchanged either way.
        val selected = (response.value as? List<*>)?.filterIsInstance<ChatRuntimeSkill>()?.firstOrNull { skill -> skill.id == runtimeSkillId }
        return response.copy(value = selected)
    }

    fun uploader(
        accessToken: String,
        onAuthRequired: () -> Unit,
    ): suspend (ChatAttachmentUpload) -> ChatAttachment {
        // The conversation id is taken only from a shown chat's session; otherwise uploads receive
        // null.
        val conversationId = input.currentSession.value?.conversation?.sessionId
        return { upload ->
            // An archive uploads each member; a 401 asks for login and the attachment fails.
            val references = ArrayList<ChatReference>()
            var failure: String? = null
            for (part in upload.archiveMembers.ifEmpty { listOf(upload) }) {
                val result = service.uploadAttachment(accessToken, part, conversationId)
                if (result.statusCode == 401) onAuthRequired()
                val reference = result.value
                if (!result.isSuccess || reference == null) {
                    failure = result.message ?: "上传失败"
                    break
                }
                references += reference
            }
            val attachment = uploading(upload)
            when {
                failure != null -> attachment.copy(status = ChatAttachmentStatus.Failed, errorMessage = failure)
                upload.archiveMembers.isNotEmpty() -> attachment.copy(status = ChatAttachmentStatus.Uploaded, archiveReferences = references)
                else -> attachment.copy(status = ChatAttachmentStatus.Uploaded, reference = references.first())
            }
        }
    }

    private fun uploading(upload: ChatAttachmentUpload) = ChatAttachment(
        upload.attachmentId, upload.title, upload.kind, upload.contentType, upload.sizeBytes, ChatAttachmentStatus.Uploading, upload = upload,
    )
}
