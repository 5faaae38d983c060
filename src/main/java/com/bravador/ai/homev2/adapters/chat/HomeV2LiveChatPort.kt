/*
 * Keeps a map of chat targets, each with its own chat controller and a conversation status flow,
 * and lets the home screen create, restore, close and send into them. createEmpty registers a host
 * and starts a collector that re-runs refreshState on every controller UI state change.
 * refreshState turns that state into a ConversationStatus, saves remote session ids into the
 * optional store, and mirrors the error and title of the current target. resolveSession and
 * restoreSession map remote session ids to targets through sessionAliases. send checks the
 * target's status, loads the draft into the controller and treats a changed generation counter as
 * proof that the turn started.
 */
package com.bravador.ai.homev2.adapters.chat

import com.bravador.ai.chat.ChatApi
import com.bravador.ai.chat.ChatAttachment
import com.bravador.ai.chat.ChatAttachmentKind
import com.bravador.ai.chat.ChatAttachmentStatus
import com.bravador.ai.chat.ChatController
import com.bravador.ai.chat.ChatExecutionMode
import com.bravador.ai.chat.ChatHostFactory
import com.bravador.ai.chat.ChatHostRegistry
import com.bravador.ai.chat.ChatMode
import com.bravador.ai.chat.ChatReference
import com.bravador.ai.chat.ChatSession
import com.bravador.ai.chat.ComposerState
import app.home.state.ChatAdvanceEffect
import app.home.state.ChatTarget
import app.home.state.ConversationReference
import app.home.state.ConversationStatus
import app.home.state.Edit
import app.home.state.Existing
import app.home.state.HomeV2ChatRequest
import app.home.state.NoTarget
import app.home.state.RejectedResult
import app.home.state.SourceStore
import app.home.state.SubmittedResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * The home's chat side: one [ChatController] per chat target (each runs its turns against
 * [service]), their status as [ConversationStatus] flows, and sending a submitted draft into one.
 * [sessionIdProvider] gives the account's access token, [eventCallback] asks for a new login.
 */
class HomeV2LiveChatPort(
    private val service: ChatApi,
    private val scope: CoroutineScope,
    private val userId: String,
    private val sessionIdProvider: () -> String,
    private val eventCallback: () -> Unit,
    private val persistence: SourceStore?,
) {
    /** The chat hosts: one [ChatController] per target, under the host id "home-v2.<target id>". */
    val registry = ChatHostRegistry(ChatHostFactory(service, scope) { userId }, null)
    /**
     * Live chats by target; a target missing here is closed or was never created, and refreshState
     * skips it.
     */
    val entries = mutableMapOf<ChatTarget, ChatEntry>()
    /**
     * Remote session id to the target that opened it, so reopening the same session reuses one
     * controller.
     */
    val sessionAliases = mutableMapOf<String, ChatTarget>()
    /**
     * The state collector started for each target in createEmpty; cancelled in closeSession.
     */
    private val sendJobs = mutableMapOf<ChatTarget, Job>()
    // Fallback state for targets that have no live session yet.
    private val state = MutableStateFlow(ConversationStatus(true, true))
    private var available = true
    private val currentErrorState = MutableStateFlow<String?>(null)
    val errorFlow: StateFlow<String?> = currentErrorState.asStateFlow()
    /**
     * A target id with a callback that closeSession runs when that target closes.
     */
    var pendingClose: Pair<String, () -> Unit>? = null
    /**
     * Target whose error and title refreshState copies into errorFlow and activeTitle.
     */
    var currentSessionId: ChatTarget? = null
    /** The title of the chat at [currentSessionId]. */
    val activeTitle = MutableStateFlow<String?>(null)

    /**
     * Throws IllegalArgumentException for an unknown or closed target; findSession below returns
     * null instead.
     */
    fun getSession(target: ChatTarget): ChatController =
        requireNotNull(entries[target]).controller

    fun findSession(target: ChatTarget): ChatController? =
        entries[target]?.controller

    /**
     * UNDISPATCHED runs the collector at once on this thread, and collecting a StateFlow delivers
     * its current value first, so refreshState fills the new status before this returns. That lets
     * send accept a NoTarget request right after creating its chat.
     */
    fun createEmpty(): ChatTarget {
        val target = ChatTarget(UUID.randomUUID().toString())
        val host = registry.getOrCreateHost("home-v2.${target.id}")
        val entry = ChatEntry(host, MutableStateFlow(ConversationStatus()))
        entries[target] = entry
        sendJobs[target] =
            scope.launch(start = CoroutineStart.UNDISPATCHED) {
                host.uiState.collect { refreshState(target) }
            }
        return target
    }

    /**
     * With clearCache the stored data for the target is removed as well. The collector is
     * cancelled before the entry and aliases go, and the host is closed last.
     */
    fun closeSession(target: ChatTarget, clearCache: Boolean) {
        if (clearCache) {
            persistence?.removeForTarget(target)
        }
        sendJobs.remove(target)?.cancel()
        entries.remove(target)
        sessionAliases.entries.removeAll { it.value == target }
        registry.closeHost("home-v2.${target.id}")
        // The pending close callback fires only when it holds this target's id; other pending
        // closes stay untouched.
        pendingClose?.takeIf { it.first == target.id }?.let { it.second.invoke() }
    }

    /**
     * An unknown target gets the shared fallback flow instead of failing.
     */
    fun observeState(target: ChatTarget): StateFlow<ConversationStatus> =
        entries[target]?.status?.asStateFlow() ?: state.asStateFlow()

    /**
     * An unknown session id gets a fresh target, which is recorded as its alias before the session
     * is opened.
     */
    fun resolveSession(session: ChatSession): ChatTarget =
        sessionAliases[session.id].let { target ->
            target ?: run {
                createEmpty().also { sessionAliases[session.id] = it }
            }
        }.let { target ->
            if (currentSessionId == target) return@let target
            val entry = requireNotNull(entries[target])
            entry.wasGenerating = true
            entry.preserveExecutionSelection = true
            entry.emittedStart = session.isFolder
            // The session starts loading before refreshState, so the first status after resolving
            // reports busy, and canSend and canEdit are false.
            entry.controller.openSession(sessionIdProvider(), session.id, eventCallback, session.isFolder)
            refreshState(target)
            target
        }

    /**
     * Returns quietly for a closed target, so a late emission after closeSession does nothing.
     */
    private fun refreshState(target: ChatTarget) {
        val entry = entries[target] ?: return
        val status = entry.status
        val controller = entry.controller
        val value = controller.uiState.value
        // Busy while the session opened by resolveSession is still loading.
        val busy = value.history.pendingSessionId != null
        val sessionId = value.sessionId
        val running = value.isGenerating || controller.activeRun != null
        val canSend = !busy && !running
        val canEdit = !busy && !running
        // A chat counts as a group when in MultiModel mode, or when resolveSession opened it from
        // a folder session (wasGenerating and emittedStart both set).
        val multiModel = value.mode == ChatMode.MultiModel || entry.wasGenerating == true && entry.emittedStart
        // Ids starting with "local_session_" exist only on the device and are reported as null.
        val remoteSessionId = if (sessionId != null && !sessionId.startsWith("local_session_")) sessionId else null
        // A group chat needs a new pick when fewer than two of its models are still offered.
        val offered = value.selectedModels.count { id -> value.availableModels.any { it.modelId == id || it.modelKey == id } }
        status.value =
            ConversationStatus(
                canSend = canSend,
                canEdit = canEdit,
                runId = controller.activeRun?.runId,
                isGroup = multiModel,
                sessionId = remoteSessionId,
                executionMode = value.executionMode,
                executionModel = value.selectedModel,
                executionModeRevision = value.executionModeRevision,
                preserveExecutionSelection = entry.preserveExecutionSelection,
                groupModelCount = offered,
                groupModelsNeedSelection = multiModel && value.modelCatalogLoaded && offered < value.selectedModels.size,
                hasMessages = value.messages.isNotEmpty(),
                hasSubmittedTask = value.hasSubmittedTask,
            )
        // A saved remote session id is written into every stored conversation reference that
        // points at this target. The entries are copied to a list first because the map is changed
        // while they are walked.
        persistence?.let { store ->
            val savedSessionId = status.value.sessionId
            val routes = store.conversationReferences
            if (savedSessionId != null && !savedSessionId.isBlank() && !savedSessionId.startsWith("local_session_")) {
                routes.entries.toList()
                    .filter { it.value.target == target }
                    .forEach { routes[it.key] = it.value.copy(sessionId = savedSessionId) }
            }
        }
        if (currentSessionId == target) {
            currentErrorState.value = value.error
            activeTitle.value = value.title
        }
    }

    /**
     * Throws IllegalStateException when the port is unavailable or the access token is blank. An
     * open target is returned as is, and a reference without a remote session id gives null. A
     * target already aliased to the id is reused; otherwise the session is opened under a new
     * target with a fixed title string.
     */
    fun restoreSession(reference: ConversationReference): ChatTarget? {
        val target = reference.target
        check(available && !sessionIdProvider().isBlank()) { "会话已不可用，请重新打开" }
        if (entries.containsKey(target)) return target
        val sessionId =
            reference.sessionId?.takeUnless { it.isBlank() || it.startsWith("local_session_") } ?: return null
        val aliased = sessionAliases[sessionId]?.takeIf { entries.containsKey(it) }
        if (aliased != null) return aliased
        return resolveSession(ChatSession(sessionId, "新对话"))
    }

    /**
     * Sends the draft into the request's chat (a new one for [NoTarget]); [submit] runs once the
     * turn is accepted.
     */
    suspend fun send(request: HomeV2ChatRequest, submit: () -> Unit): ChatAdvanceEffect {
        // Unavailable ports reject at once, before any chat is created.
        if (!available) return RejectedResult(request.id, "会话已不可用，请重新打开")
        val target = when (val requestTarget = request.target) {
            NoTarget -> createEmpty()
            is Existing -> requestTarget.target
            is Edit -> requestTarget.target.conversation
        }
        val messageEntry = entries[target]
        // A chat that is still loading or running a turn has canSend false and rejects the draft.
        if (messageEntry == null || !messageEntry.status.value.canSend) {
            return RejectedResult(request.id, "会话正在加载或上一条消息尚未结束，请稍后再试")
        }
        val submittedInput = request.input
        // References are passed on as already uploaded attachments with ids "submitted.0",
        // "submitted.1", and so on. Type "image" maps to Image and every other type to Document.
        // Size is left empty because no file is read here.
        val references =
            submittedInput.references.filterIsInstance<ChatReference>().mapIndexed { index, reference ->
                ChatAttachment(
                    id = "submitted.$index",
                    title = reference.title,
                    kind = if (reference.type == "image") ChatAttachmentKind.Image else ChatAttachmentKind.Document,
                    contentType = "",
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
        // Mode, execution mode and a non-blank model from the draft are applied before sending; a
        // blank model keeps the current selection.
        controller.uiState.update {
            it.copy(
                mode = submittedInput.mode,
                selectedModel = submittedInput.model.ifBlank { it.selectedModel },
                executionMode = submittedInput.executionMode,
            )
        }
        // For an edit, beginEditing must set editingMessage, or the message could not be edited
        // and the draft is rejected. Acceptance in both branches is read from the generation
        // counter changing across the submit call. The edit branch calls submit itself, or cancels
        // editing when nothing started; the send branch hands submit to sendMessage.
        val accepted = if (editTarget != null) {
            controller.beginEditing(editTarget.messageId)
            if (controller.uiState.value.editingMessage == null) {
                false
            } else {
                controller.uiState.update { it.copy(input = composer) }
                val before = controller.generation
                controller.submitEdited(sessionIdProvider(), eventCallback)
                (controller.generation != before).also { if (it) submit() else controller.cancelEditing() }
            }
        } else {
            controller.uiState.update { it.copy(input = composer) }
            val before = controller.generation
            controller.sendMessage(sessionIdProvider(), submit, eventCallback)
            controller.generation != before
        }
        if (!accepted) {
            // A chat created just for this request is closed and its stored data removed, so a
            // rejected first message leaves no empty chat behind.
            if (request.target == NoTarget) closeSession(
                target,
                clearCache = true,
            )
            // The controller's toast message explains the rejection when it has one; otherwise a
            // fixed message is used.
            val errorMessage =
                messageEntry.controller.uiState.value.toastEvent?.message
                    ?: "提交失败，草稿已保留"
            return RejectedResult(request.id, errorMessage)
        }
        // Carries the target the turn went into, which for NoTarget is the newly created one,
        // along with the draft's version.
        return SubmittedResult(request.id, target, submittedInput.version)
    }
}
