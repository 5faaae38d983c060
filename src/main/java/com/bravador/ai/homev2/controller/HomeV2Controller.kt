/*
 * Holds the home screen's single content state, either a chat or a browser tab, in a StateFlow and
 * routes every switch through commit. commit bumps the session epoch, cancels any page question,
 * rebinds the chat adapter, restarts a collector on the shown chat's status and then calls
 * reconcileState. reconcileState rebuilds the InputContext from the current tab or chat status and
 * carries draft details (model, execution mode, attachments, address text) across targets by
 * comparing against the previously stored context. Most user actions are gated by canNavigate,
 * which combines the active flag, the input phase and an external blocker. Chat closes that arrive
 * while navigation is blocked wait in hiddenTargets until the phase changes. After deactivate,
 * commit and closeChat do nothing.
 */
package com.bravador.ai.homev2.controller

import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.browser.diagnostics.TabDiagnosticSource
import com.bravador.ai.chat.ChatExecutionMode
import com.bravador.ai.chat.ChatIntentDefault
import com.bravador.ai.chat.ChatMessageRole
import com.bravador.ai.chat.ComposerState
import com.bravador.ai.chat.ChatMode
import com.bravador.ai.chat.Prompt
import com.bravador.ai.home.BrowserUtils
import com.bravador.ai.home.webbrowser.HomeBrowserUrlUtils
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort
import com.bravador.ai.homev2.adapters.chat.HomeV2LiveChatPort
import com.bravador.ai.homev2.contracts.HomeV2BrowserCommand
import com.bravador.ai.homev2.contracts.HomeV2InputMode
import com.bravador.ai.homev2.contracts.HomeV2InputPhase
import com.bravador.ai.homev2.input.HomeV2Address
import com.bravador.ai.homev2.input.HomeV2Draft
import com.bravador.ai.homev2.input.HomeV2InputState
import app.home.state.BrowserAction
import app.home.state.ChatAction
import app.home.state.ChatTarget
import app.home.state.ContentState
import app.home.state.ConversationStatus
import app.home.state.Edit
import app.home.state.EditTarget
import app.home.state.Existing
import app.home.state.HomeV2ChatRequest
import app.home.state.InputContext
import app.home.state.InputSnapshot
import app.home.state.NoTarget
import app.home.state.PageQuestionRequest
import app.home.state.PageQuestionSource
import app.home.state.SubmitTarget
import app.home.state.TabTarget
import app.home.state.SourceStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ownsBrowserTabs decides whether this controller listens to browser state changes and tab lists,
 * and whether it prunes page-question sessions. syncChatAdapter decides whether commit writes the
 * chat adapter's current session and title.
 */
internal class HomeV2Controller(
    val input: HomeV2InputState,
    val browser: HomeV2LiveBrowserPort,
    val chat: HomeV2LiveChatPort,
    val scope: CoroutineScope,
    initialMode: HomeV2InputMode,
    val onModeChange: (HomeV2InputMode) -> Unit = {},
    val ownsBrowserTabs: Boolean = true,
    val syncChatAdapter: Boolean = true,
    val pageQuestionSessions: SourceStore,
    initialSeed: PageQuestionRequest? = null
) {
    var pendingRequestId: String? = null
    // Collector of the shown chat's status, restarted by commit; it is null while a tab is shown
    // because the let in commit yields null for a BrowserAction.
    var commitJob: Job? = null
    // Incremented by every commit and browser command. openPageQuestion captures it before
    // launching, so runPageQuestion receives the epoch as it was when the question began.
    var sessionEpoch = 0L
    // Non-null while a page question runs; openPageQuestion refuses to start another until
    // cancelPageQuestion clears it.
    var pageQuestionKey: String? = null
    var pageQuestionJob: Job? = null
    // Optional hooks for page questions: when set, openPageQuestion hands errors and restored
    // requests to them instead of calling setError or selectChat.
    var onPageError: ((String) -> Unit)? = null
    var pageQuestionHandler: ((PageQuestionRequest) -> Unit)? = null

    // Chat mode starts on the seed's target, or on a new empty chat, and uses the constructor
    // parameter before the ticket filter below is applied. Any other mode starts on the browser's
    // active tab.
    val mutableContent: MutableStateFlow<ContentState> = MutableStateFlow(
        if (initialMode == HomeV2InputMode.Chat) {
            ChatAction(initialSeed?.target ?: chat.createEmpty())
        } else {
            BrowserAction(browser.activeTabId)
        }
    )
    val content: StateFlow<ContentState> = mutableContent.asStateFlow()

    // Remembers the last committed chat even while a tab is shown, so switchMode(Chat) can return
    // to it. closeChat of that chat and deactivate reset it to null.
    val mutableActiveChatTarget = MutableStateFlow<ChatTarget?>(null)
    val activeChatTarget: StateFlow<ChatTarget?> = mutableActiveChatTarget.asStateFlow()

    val mutableSubmitting = MutableStateFlow(false)
    val submitting: StateFlow<Boolean> = mutableSubmitting.asStateFlow()

    // Every job launched here, including each submit's job, is cancelled by deactivate.
    val jobs: ArrayList<Job> = ArrayList()
    var active = true

    // The property keeps the seed only when it carries a ticket. The initial content above has
    // already used the seed's target either way.
    var initialSeed: PageQuestionRequest? = initialSeed?.takeIf { it.ticket != null }

    val pageQuestionBusyFlow = MutableStateFlow(false)
    val pageQuestionBusyState: StateFlow<Boolean> = pageQuestionBusyFlow.asStateFlow()

    // Chats that were closed while navigation was blocked.
    @JvmField
    val hiddenTargets = LinkedHashSet<ChatTarget>()

    // commit calls this only when the new state differs from the old one. navigationBlocker is an
    // extra veto checked by canNavigate.
    var onTargetChanged: (ContentState) -> Unit = {}
    var navigationBlocker: () -> Boolean = { false }
    // A tab to select once the input phase stops blocking navigation.
    @JvmField
    var pendingQuery: String? = null

    init {
        // notify is false, so onModeChange is not called for the initial state. Because the state
        // equals the current value, onTargetChanged is skipped too, but the chat status collector
        // still starts since commitJob is null.
        commit(mutableContent.value, false)
        input.incrementSendNonce()
        if (ownsBrowserTabs) {
            // The callback checks active, so browser updates arriving after deactivate do not
            // reconcile.
            browser.onStateChanged = { if (active) reconcileState() }
        }
        if (ownsBrowserTabs) {
            // Started UNDISPATCHED, so the tab-list collection begins before init returns rather
            // than on the scope's dispatcher.
            jobs.add(scope.launch(start = CoroutineStart.UNDISPATCHED) {
                browser.tabItemsView.collect(HomeV2ControllerCollector(this@HomeV2Controller, 0))
            })
        }
        // The phase collector is dispatched normally and feeds onInputPhaseChanged.
        jobs.add(scope.launch {
            input.inputPhase.collect(HomeV2ControllerCollector(this@HomeV2Controller, 1))
        })
    }

    // The collectors' steps (HomeV2ControllerCollector; the observe* forms beside this file name them): a new tab list or
    // conversation status reconciles the state.
    fun onTabItemsChanged(items: List<*>) = reconcileState()

    // The status value itself is ignored; reconcileState reads the status again through
    // chat.observeState.
    fun onConversationStateChanged(status: ConversationStatus) = reconcileState()

    // Deferred target closes run only once the phase stops blocking navigation. While blocked, hidden targets and the
    // pending query are kept. The set is cleared before the closes run, so a target that a close adds back waits for
    // the next non-blocking phase. The query is consumed even when the home shows no tab: it is dropped, not kept.
    fun onInputPhaseChanged(phase: HomeV2InputPhase) {
        if (phase.blocksNavigation) return
        val closed = hiddenTargets.toList()
        hiddenTargets.clear()
        closed.forEach { closeChat(it) }
        val query = pendingQuery ?: return
        pendingQuery = null
        // selectTab checks canNavigate and whether the tab exists, so a query naming a tab that
        // has since closed is dropped silently.
        if (content.value is BrowserAction) selectTab(TabTarget(query))
    }

    fun submit(allowWhileRecognizing: Boolean = false, webQuestionEntry: String = "web.question.manual") {
        // && binds tighter than ||, so a Recognizing phase lets submit through only when
        // allowWhileRecognizing is set, and active is required in every case.
        if (!(active && (canNavigate() || allowWhileRecognizing && input.inputPhase.value == HomeV2InputPhase.Recognizing))) {
            return
        }
        val draft = input.uiState.value
        val draftContent = draft.composer
        // The snapshot is null in four cases: Task mode with no ready model, pending uploads,
        // attachments still pending in the composer, or an empty message. Only the first three set
        // an error.
        val snapshot: InputSnapshot? =
            if (draft.executionMode == ChatExecutionMode.Task && !draft.executionModelReady) {
                input.setError("\u6a21\u578b\u6682\u4e0d\u53ef\u7528\uff0c\u8bf7\u91cd\u8bd5")
                null
            } else if (input.pendingUploads.isNotEmpty()) {
                input.setError("\u4e0a\u4f20\u4e2d")
                null
            } else if (draftContent.countPendingAttachments() > 0) {
                input.setError("\u4e0a\u4f20\u4e2d")
                null
            } else {
                val intent = draft.intent
                val text = draftContent.text
                // A Prompt intent counts its composed text, so a blank composer can still submit
                // when the prompt adds text. The message is empty only when the text is blank and
                // there are no attachment references.
                if ((if (intent is Prompt) intent.composeWithComposerText(text) else text).isBlank() &&
                    draftContent.getAttachmentReferences().isEmpty()
                ) {
                    null
                } else {
                    InputSnapshot(
                        draft.version,
                        draftContent.text,
                        draftContent.getAttachmentReferences(),
                        draft.intent,
                        draft.model,
                        draft.mode,
                        draftContent.webSearchEnabled,
                        draftContent.webPageCreationEnabled,
                        draft.editing,
                        draft.webPageContext,
                        webQuestionEntry,
                        draft.executionMode
                    )
                }
            }
        // Every rejected draft leaves the phase Idle.
        if (snapshot == null) {
            input.setInputPhase(HomeV2InputPhase.Idle)
            return
        }
        val mode = snapshot.mode
        val intent = snapshot.intent
        val executionMode = snapshot.executionMode
        val currentContent = content.value
        val status = input.currentSession.value?.conversation
        val isChat = currentContent is ChatAction
        // A group chat whose models need selection blocks a plain conversation send, except in the
        // image generation and coupon modes. The error text depends on whether fewer than two
        // group models remain.
        if (isChat && executionMode == ChatExecutionMode.Conversation && intent == ChatIntentDefault &&
            mode !in listOf(ChatMode.ImageGeneration, ChatMode.MeituanCoupon) &&
            status != null && status.isGroup && status.groupModelsNeedSelection
        ) {
            input.setInputPhase(HomeV2InputPhase.Idle)
            input.setError(
                if (status.groupModelCount < 2) {
                    "\u90e8\u5206\u6a21\u578b\u5df2\u4e0d\u53ef\u7528\uff0c\u8bf7\u9009\u62e9\u81f3\u5c112\u4e2a\u6a21\u578b\u7ee7\u7eed\u7fa4\u804a"
                } else {
                    "\u6a21\u578b\u6682\u4e0d\u53ef\u7528\uff0c\u8bf7\u91cd\u8bd5"
                }
            )
            // Whether or not the event is emitted, this branch sends no request.
            if (input.canSubmit()) {
                input.eventChannel.tryEmit(Unit)
                return
            }
        } else {
            val editTarget = snapshot.editing
            // An edit is sent only into the chat it came from; otherwise submit returns here
            // without a request. Without an edit, a chat sends into its existing target and a tab
            // sends with NoTarget.
            val target: SubmitTarget = if (editTarget != null) {
                // An edit only applies to the chat it was started in.
                if ((currentContent as? ChatAction)?.target != editTarget.conversation) return
                Edit(editTarget)
            } else {
                (currentContent as? ChatAction)?.let { Existing(it.target) } ?: NoTarget
            }
            // Each request gets a fresh random UUID as its id.
            val request = HomeV2ChatRequest(
                java.util.UUID.randomUUID().toString(),
                target,
                snapshot
            )
            // The phase becomes Submitting before the launch. currentContent is captured now, so
            // the request goes to the content shown at submit time even if the user switches away.
            input.setInputPhase(HomeV2InputPhase.Submitting)
            input.incrementSendNonce()
            jobs.add(scope.launch {
                mutableSubmitting.value = true
                // The finally clears submitting and resets the phase to Idle even when
                // submitRequest throws or the job is cancelled, for example by deactivate.
                try {
                    submitRequest(request, snapshot, currentContent)
                } finally {
                    mutableSubmitting.value = false
                    input.setInputPhase(HomeV2InputPhase.Idle)
                }
            })
        }
    }

    fun beginEditing(messageId: String) {
        if (!canNavigate()) return
        val current = content.value as? ChatAction ?: return
        val target = current.target
        // messageId may match a message's id, localId or clientMessageId. Only a user message is
        // editable, and the method returns silently when the chat has no controller or no match.
        val draftContent = chat.entries[target]?.controller?.let { controller ->
            val state = controller.uiState.value
            state.messages
                .firstOrNull { it.id == messageId || it.localId == messageId || it.clientMessageId == messageId }
                // As ChatController.beginEditing: a user message's text goes into the composer.
                ?.takeIf { it.role == ChatMessageRole.User }
                ?.let { ComposerState(text = it.content) }
        } ?: return
        val editTarget = EditTarget(target, messageId)
        // The draft is saved only on the first edit, so starting a second edit keeps the original
        // pre-edit draft for later.
        if (input.savedDraft == null) {
            input.savedDraft = input.uiState.value
        }
        // The composer is replaced by a ComposerState holding only the message text, so the
        // draft's current attachments leave the composer.
        input.updateState { it.copy(composer = draftContent, editing = editTarget) }
        input.setInputMode(HomeV2InputMode.Chat)
        input.requestFocus()
    }

    fun reconcileState() {
        val current = content.value
        // Sessions are pruned only after restoreComplete and only when this controller owns the
        // tabs. A session is removed when its tab is no longer in the tab list.
        if (ownsBrowserTabs && browser.restoreComplete) {
            val openTabs = browser.tabItemsView.value.map { it.target }.toSet()
            // Forget page-question sessions whose tab has been closed.
            (pageQuestionSessions.conversationReferences.keys + pageQuestionSessions.sourceStates.keys)
                .filter { it.tab !in openTabs }
                .forEach { pageQuestionSessions.removeSource(it) }
        }
        val browserTab = (current as? BrowserAction)?.let { action ->
            browser.tabItemsView.value.firstOrNull { it.target == action.target }
        }
        // Only tabs with a non-blank URL are counted as loaded.
        val loadedTabCount = browser.tabItemsView.value.count { !it.url.isNullOrBlank() }
        // A tab has no conversation status, so a default ConversationStatus stands in for it in
        // the context.
        val status = (current as? ChatAction)?.let { chat.observeState(it.target).value } ?: ConversationStatus()
        val modeRevision = status.executionModeRevision
        val context = InputContext(current, browserTab, loadedTabCount, status)
        val collapse = input.stateSyncer
        val savedModes = input.savedModes
        val address = input.draftTextFlow
        val savedModels = input.savedModels
        val draft = input.uiState
        val contextFlow = input.currentSessionFlow
        val previous = contextFlow.value
        // previous is the context stored by the last reconcile; a content change here is what
        // counts as switching targets.
        val sameContent = previous?.content == current
        if (!sameContent) {
            // Remember the model choice of the chat being left and restore the one of the chat being entered.
            val previousTarget = HomeV2InputState.chatTargetOf(previous)?.let { ChatTarget(it) }
            savedModels[Pair(previousTarget, draft.value.executionMode)] = draft.value.model
            HomeV2InputState.chatTargetOf(previous)?.let {
                savedModes[ChatTarget(it)] = Pair(draft.value.executionMode, draft.value.model)
            }
            val restored = HomeV2InputState.chatTargetOf(context)?.let { savedModes[ChatTarget(it)] }
            // The stored pair is restored only when entering a chat whose status does not ask to
            // preserve its execution selection.
            if (current is ChatAction && !status.preserveExecutionSelection) {
                input.updateState {
                    if (restored != null) it.copy(executionMode = restored.first, model = restored.second) else it
                }
            }
        }
        // Runs for a chat on a switch, on the first reconcile, or when the chat's execution-mode
        // revision has changed since the last reconcile.
        if (current is ChatAction && (!sameContent || previous == null || previous.conversation.executionModeRevision != modeRevision)) {
            val executionMode = status.executionMode
            // A chat in Conversation mode with revision 0 keeps the draft's own selection.
            // Otherwise the chat's mode wins, and the last Conversation model is remembered before
            // leaving that mode.
            if (executionMode == ChatExecutionMode.Task || modeRevision > 0L) {
                if (draft.value.executionMode == ChatExecutionMode.Conversation) {
                    input.conversationModel = draft.value.model
                }
                // On a revision change within the same chat, the current model is saved under the
                // draft's current mode before it is overwritten.
                if (sameContent) {
                    val previousTarget = HomeV2InputState.chatTargetOf(previous)?.let { ChatTarget(it) }
                    savedModels[Pair(previousTarget, draft.value.executionMode)] = draft.value.model
                }
                // For Conversation mode the chat's saved model is used, falling back to the
                // remembered conversation model. For Task mode the status's model is used, falling
                // back to the draft's model.
                val model = if (executionMode == ChatExecutionMode.Conversation) {
                    val target = HomeV2InputState.chatTargetOf(context)?.let { ChatTarget(it) }
                    savedModels[Pair(target, executionMode)] ?: input.conversationModel
                } else {
                    status.executionModel ?: draft.value.model
                }
                input.updateState { it.copy(executionMode = executionMode, model = model) }
            }
        }
        // The panel expands on a target switch. On the same target it expands when the tab URL
        // changes, but not while the user is dragging it or it is animating.
        if (contextFlow.value?.content != current) {
            collapse.expand()
        } else {
            val previousUrl = contextFlow.value?.browser?.url
            if (previousUrl != browserTab?.url && !collapse.isDragging && !collapse.isAnimating) {
                collapse.expand()
            }
        }
        // contextFlow still holds the previous context here, because it is updated only at the end
        // of this method.
        if (contextFlow.value?.content != current) {
            input.clearTransientState()
            if (input.uploadJobs.isNotEmpty()) {
                input.uploadIds.clear()
                input.pendingUploads.clear()
            }
            val owners = input.attachmentOwners
            val attachments = draft.value.composer.attachments
            val parked = input.parkedAttachments
            val all = parked.values + attachments
            val chatTarget = HomeV2InputState.chatTargetOf(context)
            // Keep attachments that belong to the new target, park the rest.
            val (kept, parkedNow) = all.partition { attachment ->
                owners[attachment.id] == null || owners[attachment.id]?.id == chatTarget
            }
            parked.clear()
            for (attachment in parkedNow) {
                parked[attachment.id] = attachment
            }
            input.updateState { it.copy(composer = it.composer.copy(attachments = kept)) }
            // On a switch the address shows the new tab's URL, or empty for a chat. On the same
            // target it is refreshed only while not dirty, so text the user typed survives.
            address.value = HomeV2Address(browserTab?.url ?: "")
        } else if (!address.value.dirty) {
            address.value = HomeV2Address(browserTab?.url ?: "")
        }
        // Stored last so every comparison above used the previous context.
        contextFlow.value = context
        input.updatePromptReady()
        input.refreshControllerState()
    }

    fun onBrowserCommand(command: HomeV2BrowserCommand) {
        // && binds tighter than ||: every command needs canNavigate, and only Tabs is allowed
        // while a chat is shown.
        if (!canNavigate() || command != HomeV2BrowserCommand.Tabs && content.value !is BrowserAction) return
        cancelPageQuestion()
        sessionEpoch += 1L
        val collapse = input.stateSyncer
        // Back and Forward always expand the panel. Other commands collapse it when it is visible
        // and expand it otherwise.
        if (collapse.visible.value && command != HomeV2BrowserCommand.Back && command != HomeV2BrowserCommand.Forward) {
            collapse.collapse()
        } else {
            collapse.expand()
        }
        input.incrementSendNonce()
        browser.dispatchCommand(command)
    }

    // Clearing the key and busy flag is what lets openPageQuestion start again.
    fun cancelPageQuestion() {
        pageQuestionJob?.cancel()
        pageQuestionJob = null
        pageQuestionKey = null
        pageQuestionBusyFlow.value = false
    }

    fun switchMode(mode: HomeV2InputMode) {
        if (!canNavigate()) return
        when (mode) {
            HomeV2InputMode.Chat -> {
                // Chat mode reuses the last active chat, or creates one, and dismisses browser
                // overlays first.
                val target = activeChatTarget.value ?: chat.createEmpty()
                browser.dispatchCommand(HomeV2BrowserCommand.Dismiss)
                commit(ChatAction(target), true)
            }
            HomeV2InputMode.Web -> {
                val currentTab = browser.activeTabId
                // Web mode keeps the active tab if it is still listed; otherwise it uses an
                // empty-URL tab, or the tab ensureTabId supplies.
                var target = currentTab
                    .takeIf { tab -> browser.tabItemsView.value.any { it.target == tab } }
                if (target == null) {
                    // Fall back to an empty tab, or let the browser provide one.
                    target = browser.tabItemsView.value.firstOrNull { it.url.isNullOrBlank() }?.target ?: browser.ensureTabId()
                }
                browser.activateTab(target)
                commit(BrowserAction(target), true)
            }
        }
    }

    fun commit(state: ContentState, notify: Boolean) {
        // Does nothing after deactivate. Unlike the public actions, commit itself does not check
        // canNavigate.
        if (!active) return
        cancelPageQuestion()
        sessionEpoch += 1L
        val unchanged = content.value == state
        val isChat = state is ChatAction
        // Committing a tab leaves activeChatTarget untouched, so the chat can be resumed later.
        if (isChat) {
            mutableActiveChatTarget.value = state.target
        }
        mutableContent.value = state
        if (syncChatAdapter) {
            val target = (state as? ChatAction)?.target
            // A tab sets the adapter's session to null. A chat's title comes from its entry's
            // controller, or is null when there is no entry.
            chat.currentSessionId = target
            chat.activeTitle.value = target?.let { chat.entries[it] }?.controller?.uiState?.value?.title
        }
        // The status collector restarts only when the content changed or none is running. It is
        // launched UNDISPATCHED, so its first collection begins inside commit.
        if (!unchanged || commitJob == null) {
            commitJob?.cancel()
            commitJob = (state as? ChatAction)?.let { action ->
                scope.launch(start = CoroutineStart.UNDISPATCHED) {
                    chat.observeState(action.target).collect { reconcileState() }
                }
            }
        }
        // Reconcile runs even for an unchanged state, so callers can use commit to refresh derived
        // input state.
        reconcileState()
        val mode = if (isChat) HomeV2InputMode.Chat else HomeV2InputMode.Web
        input.setInputMode(mode)
        if (notify) {
            onModeChange(mode)
        }
        if (!unchanged) {
            onTargetChanged(state)
        }
    }

    @JvmName("closeChat")
    fun closeChat(target: ChatTarget) {
        if (!active) return
        // Page-question sessions for the target are dropped even when the close itself is
        // deferred.
        pageQuestionSessions.removeForTarget(target)
        if (activeChatTarget.value == target) {
            mutableActiveChatTarget.value = null
        }
        if (content.value == ChatAction(target)) {
            // A blocked close returns before the attachment cleanup and closeSession, so
            // onInputPhaseChanged later repeats the whole close.
            if (!canNavigate()) {
                hiddenTargets.add(target)
                return
            }
            // A shown chat is replaced by the blank tab; selectTab checks canNavigate again before
            // committing.
            browser.dispatchCommand(HomeV2BrowserCommand.Dismiss)
            browser.applyTabState(browser.browserState.activateOrAddTab())
            selectTab(browser.activeTabId)
        }
        val owners = input.attachmentOwners
        // Every attachment owned by the closed chat loses its upload job, pending and parked
        // entries and owner, and is removed from both the live draft and any saved draft.
        val removed = owners.filter { it.value == target }.keys.toSet()
        for (id in removed) {
            input.uploadJobs.remove(id)?.cancel()
            input.pendingUploads.remove(id)
            input.parkedAttachments.remove(id)
            owners.remove(id)
        }
        input.updateState { draft ->
            draft.copy(composer = draft.composer.copy(attachments = draft.composer.attachments.filter { it.id !in removed }))
        }
        val saved = input.savedDraft
        input.savedDraft = saved?.copy(
            composer = saved.composer.copy(attachments = saved.composer.attachments.filter { it.id !in removed })
        )
        chat.closeSession(target, true)
    }

    fun canNavigate(): Boolean =
        active && !input.inputPhase.value.blocksNavigation && !navigationBlocker()

    fun navigate(address: String) {
        if (!canNavigate() || address.isBlank()) return
        val activeTab = browser.browserState.selectedTab
        // Validation is skipped only when the selected tab already shows a search for exactly this
        // trimmed text. Otherwise input that does not resolve to a URL is ignored.
        if (activeTab.url?.let { BrowserUtils.extractSearchQuery(it) } != address.trim() || activeTab.url.isNullOrBlank()) {
            if (BrowserUtils.resolveInputToUrl(address, browser.searchEngine()) == null) return
        }
        // A chat has no tab, so the tab from ensureTabId is used; navigate stops if that tab is
        // missing from browserState.
        val target = (content.value as? BrowserAction)?.target ?: browser.ensureTabId()
        val tab = browser.browserState.tabs.firstOrNull { it.id == target.id } ?: return
        val previousUrl = tab.url
        // When the target tab already shows this search, no navigation happens and the tab is only
        // selected.
        if (previousUrl?.let { BrowserUtils.extractSearchQuery(it) } != address.trim() || previousUrl.isNullOrBlank()) {
            val engine = browser.searchEngine()
            val resolved = BrowserUtils.resolveInputToUrl(address, engine) ?: return
            browser.applyTabState(
                browser.browserState.selectTab(target.id).updateSelectedTab(address, engine),
                true,
                TabDiagnosticSource.Navigate
            )
            // Tracking fires only when the URL changed and the selected tab now shows the resolved
            // URL. The entry is classed as "url" when the input is a valid URL and "search"
            // otherwise.
            if (previousUrl != resolved) {
                if (browser.browserState.selectedTab.url == resolved) {
                    AnalyzeTracker.recordWebQuerySubmitted(
                        "browser_omnibox",
                        "current_tab",
                        address.trim().length,
                        engine.storageValue,
                        if (with(BrowserUtils) { address.toUrlIfValid() } != null) "url" else "search",
                        "home.web_omnibox",
                    )
                }
            }
        }
        selectTab(target)
        input.syncDraftFromSession()
    }

    fun startNewChat(): ChatTarget? {
        // Returns null when navigation is blocked; otherwise returns the new chat after committing
        // it.
        if (!canNavigate()) return null
        val target = chat.createEmpty()
        selectChat(target)
        return target
    }

    fun openPageQuestion(forceRefresh: Boolean) {
        // Only one page question at a time. The tab must be shown and have a URL with an
        // extractable host.
        if (!canNavigate() || pageQuestionKey != null) return
        val browserAction = content.value as? BrowserAction ?: return
        val tabId = browserAction.target
        val tab = browser.tabItemsView.value.firstOrNull { it.target == tabId } ?: return
        val url = tab.url ?: return
        if (HomeBrowserUrlUtils.extractHostFromUrl(url) == null) return
        browser.dispatchCommand(HomeV2BrowserCommand.Dismiss)
        input.incrementSendNonce()
        input.stateSyncer.expand()
        // Sessions are keyed by tab and URL, so the same tab on a different page gets its own
        // conversation.
        val source = PageQuestionSource(tabId, url)
        if (!forceRefresh) {
            val sessions = pageQuestionSessions.conversationReferences
            val reference = sessions[source]
            if (reference != null) {
                // Reuse the conversation already opened for this page.
                try {
                    val target = chat.restoreSession(reference)
                    if (target != null) {
                        // The stored reference is rewritten only if the entry still holds the same
                        // reference after restoreSession, so a replacement made meanwhile is not
                        // overwritten.
                        if (sessions[source] == reference) {
                            sessions[source] = reference.copy(target = target)
                        }
                        val request = PageQuestionRequest(context = null, source = source, target = target)
                        val handler = pageQuestionHandler
                        if (handler != null) {
                            handler(request)
                        } else {
                            selectChat(target)
                        }
                        AnalyzeTracker.trackWebFeatureUsed("ask_page", "home_web_browser")
                        AnalyzeTracker.trackWebQuestionOpened("home_web_browser")
                        return
                    }
                    // A restore that yields no chat drops the stale session and falls through to a
                    // fresh question.
                    pageQuestionSessions.removeSource(source)
                } catch (e: Exception) {
                    val message = e.message ?: "\u7f51\u9875\u5185\u5bb9\u83b7\u53d6\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5"
                    val onError = onPageError
                    if (onError != null) {
                        onError(message)
                        return
                    }
                    input.setError(message)
                    return
                }
            }
        }
        // The epoch and a random key are captured before launch and passed with the tab, URL and
        // source to runPageQuestion; the busy flag is set first.
        val epoch = sessionEpoch
        val key = java.util.UUID.randomUUID().toString()
        pageQuestionKey = key
        pageQuestionBusyFlow.value = true
        pageQuestionJob = scope.launch {
            runPageQuestion(this, browserAction, key, epoch, url, source, forceRefresh)
        }
    }

    fun submitQuery(query: String) {
        if (!canNavigate() || query.isBlank()) return
        val text = query.trim()
        // The trimmed text goes into the input before a new chat is committed. Editing is cleared
        // only when the input can submit, and then submit sends into the new chat.
        input.submitText(text)
        startNewChat()
        if (input.canSubmit()) {
            input.updateState { it.copy(editing = null) }
        }
        submit()
    }

    // Same as returnWebHome, then the draft is synced from the session.
    fun openNewTab() {
        if (!canNavigate()) return
        browser.dispatchCommand(HomeV2BrowserCommand.Dismiss)
        browser.applyTabState(browser.browserState.activateOrAddTab())
        selectTab(browser.activeTabId)
        input.syncDraftFromSession()
    }

    /** Back to the web home: overlays dismissed, the blank tab (an existing one reused, else added) shown. */
    fun returnWebHome() {
        if (!canNavigate()) return
        browser.dispatchCommand(HomeV2BrowserCommand.Dismiss)
        browser.applyTabState(browser.browserState.activateOrAddTab())
        selectTab(browser.activeTabId)
    }

    /**
     * Back to the home of the current input mode (a deep link's reset, OpenWebHome after switching to Web): the web
     * home's blank tab in Web mode, a new empty chat otherwise.
     */
    fun returnToHome() {
        if (input.inputMode.value == HomeV2InputMode.Web) returnWebHome() else startNewChat()
    }

    @JvmName("selectTab")
    fun selectTab(target: TabTarget) {
        if (!canNavigate()) return
        // Tabs missing from the current tab list are ignored.
        if (browser.tabItemsView.value.none { it.target == target }) return
        browser.activateTab(target)
        commit(BrowserAction(target), true)
        input.incrementSendNonce()
    }

    // Unlike selectTab, no existence check is made on the chat target.
    fun selectChat(target: ChatTarget) {
        if (!canNavigate()) return
        val command = HomeV2BrowserCommand.Dismiss
        browser.dispatchCommand(command)
        commit(ChatAction(target), true)
        input.incrementSendNonce()
    }

    fun deactivate(keepTabsAlive: Boolean) {
        cancelPageQuestion()
        // Page-question sessions are cleared only when this controller owns the tabs and they are
        // not kept alive.
        if (ownsBrowserTabs && !keepTabsAlive) {
            pageQuestionSessions.clear()
        }
        // active is set false before the jobs are cancelled, so browser callbacks arriving
        // afterwards stop reconciling.
        active = false
        jobs.forEach { it.cancel() }
        commitJob?.cancel()
        val collapse = input.stateSyncer
        // The panel becomes non-interactive and ends collapsed after the expand then collapse.
        collapse.setInteractive(false)
        collapse.expand()
        collapse.collapse()
        input.enabled = false
        input.uploadIds.clear()
        val uploadJobs = input.uploadJobs
        for (job in uploadJobs.values) {
            job.cancel()
        }
        uploadJobs.clear()
        input.attachmentOwners.clear()
        input.parkedAttachments.clear()
        input.pendingUploads.clear()
        input.savedDraft = null
        // The draft is reset to a default HomeV2Draft after every upload, attachment and
        // saved-draft record has been cleared.
        input.uiStateFlow.value = HomeV2Draft()
        input.refreshControllerState()
        input.incrementSendNonce()
        mutableActiveChatTarget.value = null
    }
}
