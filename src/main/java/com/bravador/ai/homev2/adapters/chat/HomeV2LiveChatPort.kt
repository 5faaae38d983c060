package com.bravador.ai.homev2.adapters.chat

import coil3.network.okhttp.internal.b_2
import com.bravador.ai.chat.AttachmentItem
import com.bravador.ai.chat.ChatAttachmentKind
import com.bravador.ai.chat.ChatAttachmentStatus
import com.bravador.ai.chat.ChatController
import com.bravador.ai.chat.ChatExecutionMode
import com.bravador.ai.chat.ChatHostRegistry
import com.bravador.ai.chat.ChatMessageRole
import com.bravador.ai.chat.ChatMessageUtils4
import com.bravador.ai.chat.ChatMode
import com.bravador.ai.chat.ChatSession
import com.bravador.ai.chat.ComposerState
import com.bravador.ai.homev2.container.effects.ChatGenerationHapticHandler
import com.bravador.ai.homev2.container.effects.EffectValueAction
import com.bravador.ai.homev2.controller.HomeV2SubmitCallback
import app.home.state.ChatTarget
import app.home.state.ConversationReference
import app.home.state.ConversationStatus
import app.home.state.Edit
import app.home.state.Existing
import app.home.state.HomeV2ChatRequest
import homechat.HomeV2RouteSessionPersistence
import app.home.state.NoTarget
import app.home.state.RejectedResult
import homechat.SubmitResult
import app.home.state.SubmittedResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.UUID

internal class HomeV2LiveChatPort(
    private val registry: ChatHostRegistry,
    private val scope: CoroutineScope,
    private val sessionIdProvider: EffectValueAction,
    private val eventCallback: EffectValueAction,
    private val persistence: HomeV2RouteSessionPersistence?,
    private val eventSink: ChatGenerationHapticHandler,
) {
    private val sessions = mutableMapOf<ChatTarget, ChatEntry>()
    private val sessionAliases = mutableMapOf<String, ChatTarget>()
    private val sendJobs = mutableMapOf<ChatTarget, Job>()
    // Fallback state for targets that have no live session yet.
    private val state = MutableStateFlow(ConversationStatus(true, true))
    private var available = true
    private val currentErrorState = MutableStateFlow<String?>(null)
    val errorFlow: StateFlow<String?> = currentErrorState.asStateFlow()
    var pendingClose: b_2? = null
    var currentSessionId: ChatTarget? = null

    /**
     * Throws IllegalArgumentException when the target has no entry.
     */
    fun getSession(target: ChatTarget): ChatController =
        requireNotNull(sessions[target]).controller

    fun findSession(target: ChatTarget): ChatController? =
        sessions[target]?.controller

    fun createEmpty(): ChatTarget {
        val target = ChatTarget(UUID.randomUUID().toString())
        // This id format must match the one used in closeSession.
        val id = SessionId("home-v2.${target.id}")
        val host = registry.getOrCreateHost(id)
        val entry = ChatEntry(host, MutableStateFlow(ConversationStatus()))
        sessions[target] = entry
        sendJobs[target] =
            scope.launch(start = CoroutineStart.UNDISPATCHED) {
                host.stateHolder.collect { refreshState(target) }
            }
        return target
    }

    fun closeSession(target: ChatTarget, clearCache: Boolean) {
        if (clearCache) {
            persistence?.clear(target)
        }
        // The state collector is cancelled before the entry is removed.
        sendJobs.remove(target)?.cancel()
        sessions.remove(target)
        // Every alias pointing at the closed target is dropped, so resolveSession can never hand
        // back a target with no entry.
        sessionAliases.entries.removeAll { it.value == target }
        registry.closeHost(SessionId("home-v2.${target.id}"))
        // The pending close callback fires only when its b holds this target's id; other pending
        // closes stay untouched.
        pendingClose?.takeIf { it.b as String == target.id }?.let { (it.c as () -> Unit).invoke() }
    }

    fun observeState(target: ChatTarget): StateFlow<ConversationStatus> =
        sessions[target]?.status?.asStateFlow() ?: state.asStateFlow()

    fun resolveSession(session: ChatSession): ChatTarget =
        sessionAliases[session.id].let { target ->
            target ?: run {
                createEmpty().also { sessionAliases[session.id] = it }
            }
        }.let { target ->
            if (currentSessionId == target) return@let target
            val entry = requireNotNull(sessions[target])
            // These flags are set before refreshState, so the first status after resolving reports
            // busy, and canSend and canEdit are false.
            entry.wasGenerating = true
            entry.preserveExecutionSelection = true
            entry.emittedStart = session.isFolder
            refreshState(target)
            entry.controller.openSession(
                entryId = sessionIdProvider(),
                session = session,
                eventCallback = eventCallback,
            )
            target
        }

    private fun refreshState(target: ChatTarget) {
        val entry = sessions[target] ?: return
        val status = entry.status
        val controller = entry.controller
        val value = controller.uiState.value
        val busy = entry.wasGenerating || value.sendState.pendingMessage != null || value.isLoading
        val streaming = value.isStreaming
        val messages = value.messages
        val sessionId = value.sessionId
        val streamingText =
            if (streaming) {
                messages.lastOrNull { it.role == ChatMessageRole.Assistant }
                    ?.let { it.finalText ?: it.streamingText ?: it.text }
            } else {
                null
            }
        val running =
            sessionId in controller.sessionRegistry.runningSessions.sessionIds.value ||
                sessionId in controller.sessionRegistry.queuedSessions.sessionIds.value ||
                controller.hasActiveTask()
        val canSend = !busy && !streaming && !running
        val canEdit = !busy && !streaming && !running
        // A resolved folder session counts as multi-model even if its mode says otherwise.
        val multiModel = value.mode == ChatMode.MultiModel || entry.wasGenerating && entry.emittedStart == true
        // Ids starting with "local_session_" are client-side only and never exposed as a remote
        // session id.
        val remoteSessionId = if (sessionId != null && !sessionId.startsWith("local_session_")) sessionId else null
        val executionMode = value.executionMode
        // A task id is exposed only while the task is unfinished.
        val taskId = if (executionMode == ChatExecutionMode.Task && !value.isTaskFinished) value.taskId else null
        status.value =
            ConversationStatus(
                canSend,
                canEdit,
                streamingText,
                multiModel,
                remoteSessionId,
                executionMode,
                taskId,
                value.updatedAt,
                entry.preserveExecutionSelection,
                ChatMessageUtils4.queuedMessages(value).size,
                ChatMessageUtils4.hasRetryableError(value),
                messages.isNotEmpty(),
                value.isReadOnly,
            )
        persistence?.let { store ->
            val savedSessionId = status.value.sessionId
            val routes = store.sessionsByRoute
            // Only server ids are written back, and only to routes bound to this target. The
            // entries are copied with toList first, so the map is not changed while it is being
            // iterated.
            if (savedSessionId != null && !savedSessionId.isBlank() && !savedSessionId.startsWith("local_session_")) {
                routes.entries.toList()
                    .filter { it.value.target == target }
                    .forEach { routes[it.key] = it.value.copy(sessionId = savedSessionId) }
            }
        }
        if (currentSessionId == target) {
            currentErrorState.value = status.value.sessionId
        }
    }

    fun restoreSession(reference: ConversationReference): ChatTarget? {
        val target = reference.target
        // Throws IllegalStateException when the port is unavailable or the provider yields a blank
        // id.
        check(available && !sessionIdProvider().isBlank()) { "会话已不可用，请重新打开" }
        if (sessions.containsKey(target)) return target
        val sessionId =
            reference.sessionId?.takeUnless { it.isBlank() || it.startsWith("local_session_") } ?: return null
        // An alias is reused only while its session is still live; otherwise the session is
        // reopened through resolveSession.
        val aliased = sessionAliases[sessionId]?.takeIf { sessions.containsKey(it) }
        if (aliased != null) return aliased
        return resolveSession(ChatSession(sessionId, "新对话"))
    }

    suspend fun send(request: HomeV2ChatRequest, submit: HomeV2SubmitCallback): SubmitResult {
        if (!available) return RejectedResult(request.id, "会话已不可用，请重新打开")
        val target = when (val requestTarget = request.target) {
            NoTarget -> createEmpty()
            is Existing -> requestTarget.target
            is Edit -> requestTarget.target.conversation
        }
        val messageEntry = sessions[target]
        // The request is rejected when the target has no entry or its status says it is busy,
        // streaming or running.
        if (messageEntry == null || !messageEntry.status.value.canSend) {
            return RejectedResult(request.id, "会话正在加载或上一条消息尚未结束，请稍后再试")
        }
        val submittedInput = request.input
        // References are passed on as already uploaded attachments with ids "submitted.0",
        // "submitted.1", and so on. Type "image" maps to Image and every other type to Document.
        // Size and extension are left empty because no file is read here.
        val references =
            submittedInput.references.mapIndexed { index, reference ->
                AttachmentItem(
                    id = "submitted.$index",
                    displayName = reference.title,
                    kind = if (reference.type == "image") ChatAttachmentKind.Image else ChatAttachmentKind.Document,
                    extension = "",
                    sizeBytes = 0L,
                    status = ChatAttachmentStatus.Uploaded,
                    reference = reference,
                )
            }
        val composer =
            ComposerState(
                text = submittedInput.text,
                attachments = references,
                webSearchEnabled = submittedInput.webSearchEnabled,
                webPageCreationEnabled = submittedInput.webPageCreationEnabled,
            )
        val controller = messageEntry.controller
        val editTarget = (request.target as? Edit)?.target
        val accepted =
            controller.sendMessage(
                composerState = composer,
                intent = submittedInput.intent,
                editedMessageId = editTarget?.messageId,
                selectedMode = submittedInput.mode,
                model = submittedInput.model,
                entryId = sessionIdProvider(),
                eventCallback = eventCallback,
                webPageContext = submittedInput.webPageContext,
                webQuestionEntry = submittedInput.webQuestionEntry,
                submit = submit,
                executionMode = submittedInput.executionMode,
            )
        if (!accepted) {
            // Only a session created for this request is closed, with its cache cleared. Existing
            // sessions are kept so the draft survives.
            if (request.target == NoTarget) closeSession(
                target,
                clearCache = true,
            )
            val errorMessage =
                messageEntry.controller.uiState.value.toastEvent?.message
                    ?: "提交失败，草稿已保留"
            return RejectedResult(request.id, errorMessage)
        }
        return SubmittedResult(submittedInput.version, request.id, target)
    }
}
