/*
 * Keeps the home composer's input state as StateFlows plus plain maps, and routes every draft
 * change through updateState, which does nothing while disabled, raises the version on any real
 * change and recomputes promptReady. Changes to mode, phase, error, send state and resource
 * selection each end in refreshControllerState, which derives flags from the session, mode and
 * send state, writes them into stateSyncer and then resets, collapses or refreshes it. Uploads are
 * tracked per attachment id with a growing counter, so only the newest launch for an id writes its
 * result. A caller can capture the draft version and pass it to finishRequest, which clears the
 * composer only if nothing changed since.
 */
package com.bravador.ai.homev2.input

import com.bravador.ai.chat.ChatExecutionMode
import com.bravador.ai.chat.ChatMode
import com.bravador.ai.chat.ChatAttachment
import com.bravador.ai.chat.ChatAttachmentUpload
import com.bravador.ai.chat.ChatIntentDefault
import com.bravador.ai.chat.ChatMarkerListener
import com.bravador.ai.homev2.contracts.HomeV2InputMode
import com.bravador.ai.homev2.contracts.HomeV2InputPhase
import com.bravador.ai.webcontext.WebPageChatContextPayload
import app.home.state.InputContext
import app.home.state.BrowserAction
import com.bravador.ai.home.webbrowser.HomeBrowserUrlUtils
import com.bravador.ai.chat.ChatAttachmentStatus
import app.home.state.ChatTarget
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class HomeV2InputState {
    /**
     * The single extra buffer slot lets tryEmit succeed without suspending while a collector is
     * busy.
     */
    val eventChannel = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val stateSyncer = com.bravador.ai.homev2.input.HomeV2BrowserCollapseController()
    /**
     * Read only by refreshControllerState, where it becomes the editing flag written to
     * stateSyncer.browserOpen.
     */
    private val enabledState = MutableStateFlow(false)
    /**
     * Ids picked through setResourceSelected; while any are picked, refreshControllerState treats
     * the input as locked.
     */
    private val pendingResourceIds = MutableStateFlow<Set<String>>(emptySet())

    /**
     * The version field of this draft is managed by updateState, which sets it to the previous
     * version plus one on every real change.
     */
    val uiStateFlow = MutableStateFlow(com.bravador.ai.homev2.input.HomeV2Draft())
    val uiState: StateFlow<com.bravador.ai.homev2.input.HomeV2Draft> = uiStateFlow.asStateFlow()
    val draftTextFlow = MutableStateFlow(HomeV2Address())
    val draftText: StateFlow<HomeV2Address> = draftTextFlow.asStateFlow()
    private val inputModeFlow = MutableStateFlow(HomeV2InputMode.Web)
    val inputMode: StateFlow<HomeV2InputMode> = inputModeFlow.asStateFlow()
    private val inputPhaseFlow = MutableStateFlow(HomeV2InputPhase.Idle)
    val inputPhase: StateFlow<HomeV2InputPhase> = inputPhaseFlow.asStateFlow()
    val currentSessionFlow = MutableStateFlow<InputContext?>(null)
    val currentSession: StateFlow<InputContext?> = currentSessionFlow.asStateFlow()
    /**
     * Positionally: revision 0, no focus requested, sending allowed, preserveTransferredFocus off,
     * matching the order setSending rebuilds it in.
     */
    private val sendStateFlow = MutableStateFlow(HomeV2Focus(0L, false, true, false))
    val sendState: StateFlow<HomeV2Focus> = sendStateFlow.asStateFlow()
    private val errorFlow = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = errorFlow.asStateFlow()

    /**
     * updateResource only rewrites entries already present here, and discardPendingUploads spares
     * jobs whose id is a key here.
     */
    private val resourceCache = mutableMapOf<String, ChatAttachment>()
    /**
     * Attachment id to the number of its most recent startUpload, used to ignore results of older
     * launches.
     */
    val uploadIds = mutableMapOf<String, Long>()
    val uploadJobs = mutableMapOf<String, Job>()
    private var uploadCounter = 0L
    /**
     * While false, updateState and setInputPhase do nothing, and canSubmit and promptReady are
     * false.
     */
    var enabled = true
    /**
     * Counted by finishRequest on a matching version, submitPayload and submitText.
     */
    private var requestCount = 0L
    private var attempt = 0
    private var selectedModel: String? = null
    private val promptReadyFlow = MutableStateFlow(false)
    val promptReady: StateFlow<Boolean> = promptReadyFlow.asStateFlow()
    val pendingUploads = mutableMapOf<String, ChatAttachment>()
    /**
     * A second draft kept in step by updateResource; discardPendingUploads puts it back as the
     * live draft.
     */
    private var pendingRequest: com.bravador.ai.homev2.input.HomeV2Draft? = null
    /**
     * Keyed by the shown chat (null when no chat is shown) and execution mode; read by
     * getCachedResult.
     */
    val modeResultCache = mutableMapOf<Pair<ChatTarget?, ChatExecutionMode>, String>()
    private val commandCache = mutableMapOf<Any, Any>()

    // Kept for the controller: the draft set aside while a message is edited, the mode and model each chat
    // last had, the model of the last Conversation draft, and which chat each attachment belongs to.
    var savedDraft: HomeV2Draft? = null
    val savedModes = mutableMapOf<app.home.state.ChatTarget, Pair<ChatExecutionMode, String>>()
    val savedModels = mutableMapOf<Pair<app.home.state.ChatTarget?, ChatExecutionMode>, String>()
    var conversationModel: String = HomeV2Draft().model
    val attachmentOwners = mutableMapOf<String, app.home.state.ChatTarget>()
    val parkedAttachments = mutableMapOf<String, ChatAttachment>()

    /**
     * The syncer is reset only on a real mode change, but the value is written and the controller
     * state refreshed every time.
     */
    fun setInputMode(mode: HomeV2InputMode) {
        if (inputModeFlow.value != mode) {
            stateSyncer.reset()
        }
        inputModeFlow.value = mode
        refreshControllerState()
    }

    /**
     * Ignored entirely while disabled; a non-Idle phase collapses the syncer before the new phase
     * is published.
     */
    fun setInputPhase(phase: HomeV2InputPhase) {
        if (enabled) {
            if (phase != HomeV2InputPhase.Idle) {
                stateSyncer.collapse()
            }
            inputPhaseFlow.value = phase
            refreshControllerState()
        }
    }

    /**
     * Applies the mode only when canSubmit holds.
     */
    fun setChatMode(mode: ChatMode) = canSubmit().let { editor ->
        if (editor) {
            updateState { action -> action.copy(mode = mode) }
        }
    }

    /**
     * Setting an error collapses the syncer; clearing one with null does not.
     */
    fun setError(value: String?) {
        if (value != null) {
            stateSyncer.collapse()
        }
        errorFlow.value = value
        refreshControllerState()
    }

    /**
     * Each call cancels the earlier job for the same attachment and marks it Uploading in the
     * cache, live draft and pending draft. Example: calls for "a" get ids 1 then 2; job 1 is
     * cancelled, and if it still returned, uploadIds["a"] would be 2, so its result is dropped. An
     * exception from upload leaves the tracking entries and the Uploading status in place.
     */
    fun startUpload(
        action: ChatAttachmentUpload,
        scope: CoroutineScope,
        upload: suspend (ChatAttachmentUpload) -> ChatAttachment,
    ) {
        val id = ++uploadCounter
        uploadIds[action.attachmentId] = id
        uploadJobs.remove(action.attachmentId)?.cancel()
        updateResource(action.attachmentId) { attachment -> attachment.copy(status = ChatAttachmentStatus.Uploading) }
        uploadJobs[action.attachmentId] = scope.launch {
            val uploaded = upload(action)
            // A newer upload for the same attachment supersedes this one.
            if (uploadIds[action.attachmentId] == id) {
                // Tracking is cleared before the result is written so the finished attachment no
                // longer counts as uploading.
                uploadIds.remove(action.attachmentId)
                uploadJobs.remove(action.attachmentId)
                updateResource(action.attachmentId) { uploaded }
            }
        }
    }

    /**
     * The same transform reaches three copies: the cache, only if the key exists; the live draft,
     * through updateState, so nothing happens while disabled; and the pending draft when present.
     */
    fun updateResource(key: String, transform: (ChatAttachment) -> ChatAttachment) {
        resourceCache[key]?.let { resourceCache[key] = transform(it) }
        updateState { draft -> updateResourceIn(key, transform, draft) }
        pendingRequest = pendingRequest?.let { updateResourceIn(key, transform, it) }
    }

    /**
     * Does nothing without a pending draft. Jobs are kept when their id is in the pending draft or
     * in resourceCache. Example: jobs a and b, pending draft holding a, empty cache: b is
     * cancelled and a keeps running. The pending draft then becomes live with the current version
     * plus one.
     */
    fun discardPendingUploads() {
        val draft = pendingRequest ?: return
        pendingRequest = null
        val active = draft.composer.attachments.mapTo(mutableSetOf()) { it.id }
        uploadJobs.keys.filter { it !in active && it !in resourceCache }.forEach { token ->
            uploadJobs.remove(token)?.cancel()
            uploadIds.remove(token)
            pendingUploads.remove(token)
        }
        updateState { draft }
    }

    /**
     * Whatever version the transform returns is replaced by previous plus one; an equal result
     * leaves the flow untouched, yet promptReady is still recomputed.
     */
    fun updateState(value: (HomeV2Draft) -> HomeV2Draft) {
        if (!enabled) return
        val previous = uiStateFlow.value
        val next = value(previous)
        if (next != previous) {
            uiStateFlow.value = next.copy(version = previous.version + 1)
        }
        updatePromptReady()
    }

    /**
     * An upload survives if its id is in the live draft or the pending draft; unlike
     * discardPendingUploads it ignores resourceCache and leaves the draft alone.
     */
    fun releaseUnusedResources() {
        val active = uiStateFlow.value.composer.attachments.map { it.id } +
            pendingRequest?.composer?.attachments.orEmpty().map { it.id }
        uploadJobs.keys.filter { it !in active }.forEach { token ->
            uploadJobs.remove(token)?.cancel()
            uploadIds.remove(token)
            pendingUploads.remove(token)
        }
    }

    fun syncDraftFromSession() {
        stateSyncer.reset()
        val target = currentSessionFlow.value
        // Empty text when there is no session or it has no browser.
        draftTextFlow.value = HomeV2Address(target?.browser?.url.orEmpty())
        incrementSendNonce()
    }

    /**
     * On a matching version, unused uploads are released before the attachments are cleared, so
     * uploads of the sent attachments keep running. The clearing raises the version, so a repeated
     * call with the same version takes the else branch. Example: sent at version 5, user types
     * (version 6), finishRequest(5) keeps the text and clears only editing.
     */
    fun finishRequest(version: Long) = if (uiStateFlow.value.version == version) {
        releaseUnusedResources()
        pendingRequest = null
        updateState { action ->
            action.copy(composer = action.composer.copy(text = "", attachments = emptyList()), editing = null)
        }
        requestCount++
        attempt = 0
        incrementSendNonce()
    } else {
        pendingRequest = null
        updateState { action -> action.copy(editing = null) }
    }

    /**
     * Leaves an edit of a sent question: the draft from before the first edit (HomeV2Controller.beginEditing kept it
     * in savedDraft) comes back without its edit target; with none kept, only the edit target is cleared.
     */
    fun cancelEditing() {
        val saved = savedDraft
        savedDraft = null
        // The current version is kept so the saved draft's older version never lowers it;
        // updateState then adds one.
        updateState { draft -> (saved ?: draft).copy(editing = null, version = draft.version) }
    }

    fun incrementSendNonce() {
        // A new revision that drops any focus request and the preserve flag but keeps allowed.
        sendStateFlow.update { HomeV2Focus(it.revision + 1L, false, it.allowed, false) }
        refreshControllerState()
    }

    fun markSendPending() {
        // Same as incrementSendNonce but sets preserveTransferredFocus.
        sendStateFlow.update { HomeV2Focus(it.revision + 1L, false, it.allowed, true) }
        refreshControllerState()
    }

    fun setSingleLineDraft(text: String) {
        // Runs of CR, LF, NEL, line or paragraph separators become one space, with empty pieces
        // dropped. Example: "a\r\n\nb\n" splits into "a", "b", "" and yields "a b"; existing
        // spaces are kept.
        val collapsed = text.split(Regex("[\\r\\n\\u0085\\u2028\\u2029]+")).filter { it.isNotEmpty() }.joinToString(" ")
        draftTextFlow.value = HomeV2Address(collapsed, true)
    }

    fun updateDraftFromInput(text: String) = updateState { transformItems ->
        transformItems.copy(composer = transformItems.composer.copy(text = text))
    }

    /**
     * With no session only the enabled and Idle checks apply; with one it must allow sending and
     * have no run in progress.
     */
    fun canSubmit(): Boolean = enabled && inputPhase.value == HomeV2InputPhase.Idle && currentSessionFlow.value?.let { seed ->
        seed.conversation.canSend && seed.conversation.runId == null
    } ?: true

    fun getRequestCount(): Long = requestCount

    /**
     * Every context that shows no chat shares the null key for each mode.
     */
    fun getCachedResult(mode: ChatExecutionMode): String? =
        modeResultCache[Pair(sessionKey(currentSession.value)?.let { ChatTarget(it) }, mode)]

    /**
     * Unlike submitText the composer text and attachments stay; setting webPageContext and its
     * target is what can make promptReady true.
     */
    fun submitPayload(target: String, payload: WebPageChatContextPayload) {
        releaseUnusedResources()
        pendingRequest = null
        requestCount++
        attempt = 0
        updateState { action -> action.copy(webPageContext = payload, pageQuestionTarget = target) }
        incrementSendNonce()
    }

    fun setResourceSelected(id: String, selected: Boolean) {
        pendingResourceIds.update { current -> if (selected) current + id else current - id }
        refreshControllerState()
    }

    /**
     * isEditing comes from enabledState, hasWebContext needs Web mode, browser content and a
     * non-blank URL with an extractable host, and wasEditable is set by a send request, picked
     * resources, an error or a non-Idle phase.
     */
    fun refreshControllerState() {
        val isEditing = enabledState.value
        val hasWebContext = inputModeFlow.value == HomeV2InputMode.Web && currentSessionFlow.value?.content is BrowserAction && HomeBrowserUrlUtils.extractHostFromUrl(
            currentSessionFlow.value?.browser?.url.orEmpty(),
        ) != null && !currentSessionFlow.value?.browser?.url.isNullOrBlank()
        val wasEditable = sendStateFlow.value.requested || pendingResourceIds.value.isNotEmpty() || errorFlow.value != null || inputPhaseFlow.value != HomeV2InputPhase.Idle
        val canSubmitNow = enabled && sendStateFlow.value.allowed

        val wasTakeover = stateSyncer.dismissed
        // Compared before the assignments below overwrite the stored values, so this is the change
        // since the last refresh.
        val changedContext = stateSyncer.browserOpen != isEditing || stateSyncer.contentReady != hasWebContext
        val previousEditable = stateSyncer.locked
        stateSyncer.browserOpen = isEditing
        stateSyncer.contentReady = hasWebContext
        stateSyncer.locked = wasEditable
        stateSyncer.dismissed = wasTakeover
        stateSyncer.hostReady = canSubmitNow
        stateSyncer.animation.animated = isEditing && hasWebContext

        // A context change resets the syncer; otherwise it collapses only when locked turns from
        // false to true while editing, dismissed and showing web context. refresh always runs
        // last.
        if (changedContext) {
            stateSyncer.reset()
        } else if (isEditing && previousEditable != wasEditable && wasEditable && wasTakeover && hasWebContext) {
            stateSyncer.collapse()
        }
        stateSyncer.refresh()
    }

    /**
     * True only when enabled, a page context exists, its target equals the shown chat id, no edit
     * is open, the intent is ChatIntentDefault, the mode is Ask and web search and page creation
     * are off; a null target gives false.
     */
    fun updatePromptReady() {
        val action = uiStateFlow.value
        promptReadyFlow.value = enabled && action.webPageContext != null && action.pageQuestionTarget?.let { target ->
            chatTargetOf(currentSession.value) == target &&
                action.editing == null &&
                action.intent == ChatIntentDefault &&
                action.mode == ChatMode.Ask &&
                !action.composer.webSearchEnabled &&
                !action.composer.webPageCreationEnabled
        } ?: false
    }

    /** Drops what belonged to the content being left: its error and the resources picked for it. */
    fun clearTransientState() {
        errorFlow.value = null
        pendingResourceIds.value = emptySet()
        refreshControllerState()
    }

    /**
     * Everything tracked for the id is dropped, then it leaves the live draft; the pending draft
     * keeps it.
     */
    fun removeResource(id: String) {
        pendingUploads.remove(id)
        uploadJobs.remove(id)?.cancel()
        uploadIds.remove(id)
        resourceCache.remove(id)
        updateState { transformItems ->
            transformItems.copy(
                composer = transformItems.composer.copy(
                    attachments = transformItems.composer.attachments.filter { it.id != id },
                ),
            )
        }
    }

    /**
     * Unused uploads are released using the attachments still in the draft, before the composer is
     * overwritten; unlike finishRequest, editing stays and no nonce is bumped.
     */
    fun submitText(text: String) {
        releaseUnusedResources()
        pendingRequest = null
        requestCount++
        attempt = 0
        updateState { transformItems ->
            transformItems.copy(composer = transformItems.composer.copy(text = text, attachments = emptyList()))
        }
    }

    /**
     * The syncer always collapses, but a focus request is recorded only while sending is allowed.
     */
    fun requestFocus() {
        stateSyncer.collapse()
        if (sendStateFlow.value.allowed) {
            sendStateFlow.update { HomeV2Focus(it.revision + 1L, true, it.allowed, false) }
        }
        refreshControllerState()
    }

    fun onExecutionFinished(mode: ChatExecutionMode, value: String?) {
        // Results for a mode the draft has since left are ignored.
        if (uiStateFlow.value.executionMode != mode) return
        // No model means the mode has none available: the draft keeps its model and is marked not ready.
        updateState { transformItems -> transformItems.copy(model = value ?: transformItems.model, executionModelReady = value != null) }
    }

    fun setIntent(intent: ChatMarkerListener) {
        if (!canSubmit()) return
        updateState { action -> action.copy(intent = intent) }
    }

    fun setModel(model: String) {
        if (canSubmit()) {
            // Once the session has a submitted task, models can change only in Task mode;
            // Conversation picks are also kept in selectedModel.
            if (uiStateFlow.value.executionMode != ChatExecutionMode.Task && currentSessionFlow.value?.conversation?.hasSubmittedTask == true) return
            if (uiStateFlow.value.executionMode == ChatExecutionMode.Conversation) selectedModel = model
            updateState { transformItems -> transformItems.copy(model = model) }
        }
    }

    /**
     * When allowed flips while the syncer has a pending animation target, the syncer is reset.
     * Example: allowed true at revision 3, setSending(false) bumps to revision 4 with the focus
     * request and preserve flag cleared, then writes allowed false at revision 4.
     */
    fun setSending(value: Boolean) {
        if (sendStateFlow.value.allowed != value) {
            if (stateSyncer.animation.pendingTarget != null) {
                stateSyncer.reset()
            }
        }
        if (!value) {
            incrementSendNonce()
        }
        sendStateFlow.update { HomeV2Focus(it.revision, it.requested, value, it.preserveTransferredFocus) }
        refreshControllerState()
    }

    companion object {
        /** The id of the chat the context shows, null when it shows no chat. */
        fun chatTargetOf(value: InputContext?): String? = (value?.content as? app.home.state.ChatAction)?.target?.id

        /**
         * Every attachment whose id matches is transformed and the rest stay as they are; with no
         * match the returned draft has equal contents, so updateState does not raise the version.
         */
        fun updateResourceIn(
            key: String,
            transform: (ChatAttachment) -> ChatAttachment,
            draft: HomeV2Draft,
        ): HomeV2Draft {
            val composer = draft.composer
            return draft.copy(
                composer = composer.copy(attachments = composer.attachments.map { if (it.id == key) transform(it) else it }),
            )
        }

        /**
         * Null unless the context shows a chat.
         */
        fun sessionKey(value: InputContext?): String? = chatTargetOf(value)

        // Sessions that exist only locally have no key yet.
        fun remoteSessionKey(state: HomeV2InputState): String? {
            // Example: a chat is shown but its sessionId is "local_session_7", so the result is
            // null; otherwise the key returned is the chat id, not the session id.
            val value = state.currentSession.value ?: return null
            return value.conversation.sessionId
                ?.takeUnless { it.isBlank() || it.startsWith("local_session_") }
                ?.let { sessionKey(value) }
        }
    }
}
