/*
 * Packs two unrelated callbacks into one class. The private constructor stores a mode tag and
 * fifteen loosely typed slots. Each public constructor fixes the tag and decides what every slot
 * holds. invoke branches on the tag and casts the slots back to the types that constructor stored,
 * so a slot means something different in each mode. A maintainer who changes a constructor's
 * argument mapping must change the matching casts in invoke in step.
 */
package com.bravador.ai.chat

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.home.BrowserPageInfo
import com.bravador.ai.home.webbrowser.BrowserCurrentPageItem
import com.bravador.ai.home.webbrowser.BrowserListEmpty
import com.bravador.ai.home.webbrowser.BrowserListEntry
import com.bravador.ai.home.webbrowser.BrowserListHeader
import com.bravador.ai.home.webbrowser.BrowserListRow
import kotlinx.coroutines.flow.update

// Mode 0 submits recognized voice text to the chat; mode 1 fills the browser list.
class ChatSendLambda private constructor(
    private val async: Int,
    private val vm: Any?,
    private val sessionId: String,
    private val navFactory: () -> Unit,
    private val permState: MutableState<Boolean>,
    private val pendingStatus: MutableState<String?>,
    private val lastTtsError: MutableState<String?>,
    private val isLoading: MutableState<Boolean?>,
    private val conversationId: Any?,
    private val keyboardController: Any?,
    private val view: Any?,
    private val focusManager: Boolean,
    private val launchPermLauncher: Any?,
    private val audioPermLauncher: Any?,
    private val lastTtsBackend: Any?
) : (Any?) -> Any {

    /**
     * Voice-submit constructor: its arguments pass through in declaration order with tag 0.
     */
    constructor(
        vm: ChatViewModel,
        sessionId: String,
        navFactory: () -> Unit,
        permState: MutableState<Boolean>,
        pendingStatus: MutableState<String?>,
        lastTtsError: MutableState<String?>,
        isLoading: MutableState<Boolean?>,
        conversationId: MutableState<Boolean>,
        keyboardController: ChatNotificationPermissionRequestGate,
        view: Context,
        focusManager: Boolean,
        launchPermLauncher: ManagedActivityResultLauncher<*, *>,
        audioPermLauncher: MutableState<String?>,
        lastTtsBackend: MutableState<Boolean>
    ) : this(
        0, vm, sessionId, navFactory, permState, pendingStatus, lastTtsError, isLoading, conversationId,
        keyboardController, view, focusManager, launchPermLauncher, audioPermLauncher, lastTtsBackend
    )

    /**
     * Browser-list constructor stores page in vm, title in sessionId, onPageDismiss in navFactory,
     * and entryState in permState. The three entry states go to pendingStatus, lastTtsError and
     * isLoading. entries goes to conversationId, onEntryClick to keyboardController, onEntryAction
     * to view, and pageSelected to focusManager. onEntryMenu goes to launchPermLauncher,
     * onHeaderAction to audioPermLauncher and onPageAction to lastTtsBackend.
     */
    constructor(
        page: BrowserPageInfo?,
        entries: List<BrowserListEntry>,
        title: String,
        onHeaderAction: (Any?) -> Unit,
        pageSelected: Boolean,
        onPageAction: (Any?) -> Unit,
        onPageDismiss: () -> Unit,
        onEntryClick: (Any?) -> Unit,
        onEntryAction: (Any?) -> Unit,
        entryState: MutableState<Boolean>,
        onEntryMenu: (Any?) -> Unit,
        firstEntryState: MutableState<String?>,
        secondEntryState: MutableState<String?>,
        thirdEntryState: MutableState<Boolean?>
    ) : this(
        1, page, title, onPageDismiss, entryState, firstEntryState, secondEntryState, thirdEntryState, entries,
        onEntryClick, onEntryAction, pageSelected, onEntryMenu, onHeaderAction, onPageAction
    )

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any {
        // Any tag other than 0 takes the browser path.
        when (async) {
            0 -> {
                // These locals shadow the fields with their real types. The casts hold only for
                // objects built by the voice constructor.
                val vm = vm as ChatViewModel
                val conversationId = conversationId as MutableState<Boolean>
                val keyboardController = keyboardController as ChatNotificationPermissionRequestGate
                val view = view as Context
                val launchPermLauncher = launchPermLauncher as ManagedActivityResultLauncher<*, *>
                val audioPermLauncher = audioPermLauncher as MutableState<String?>
                val lastTtsBackend = lastTtsBackend as MutableState<Boolean>

                val execute = p1 as String
                val pick = vm.uiState
                // Trimming makes whitespace-only text count as empty input.
                val submit = execute.trim()
                // A composer state saved on the view model takes precedence over the one in the
                // current UI state.
                val mutState = vm.currentState ?: pick.value.composerState
                // The outcome is decided once, before the state update, and exactly one analytics
                // event is sent for it: a failure tagged "empty" or a submission.
                val mutCell = if (submit.isEmpty()) {
                    AnalyzeTracker.trackVoiceInputFailed("empty")
                    ChatEmptyInput()
                } else {
                    AnalyzeTracker.trackVoiceInputSubmitted()
                    ChatInputAccepted
                }

                // MutableStateFlow.update can rerun this lambda when writes race, and the tracking
                // and session calls sit outside it.
                pick.update { current ->
                    if (submit.isEmpty()) {
                        // Empty input rolls back: messages go through vm.restoreMessages, the
                        // saved composer state returns, and voice recognition state resets.
                        current.copy(
                            messages = vm.restoreMessages(current.messages),
                            composerState = mutState,
                            voiceRecognitionState = ChatVoiceRecognitionState()
                        )
                    } else {
                        var mergedText = mutState.text
                        var appended = androidx.compose.ui.layout.o_2.h(mergedText, "current", submit)
                        // The recognized text is appended only when the helper returns something
                        // non-empty, otherwise the composer text stays as it was. With existing
                        // text "hello  " and appended "world", the trailing spaces are trimmed and
                        // one space joins them, giving "hello world".
                        if (appended.isNotEmpty()) {
                            val existing = mergedText.trimEnd()
                            if (existing.isNotEmpty()) {
                                appended = "$existing $appended"
                            }
                            // The merged text keeps at most its first 20001 characters.
                            mergedText = appended.take(20001)
                        }
                        val cleaned = mutState.copy(text = mergedText)
                        val cleanedText = cleaned.text
                        var messages = current.messages
                        val editingId = vm.conversationId
                        // With no edit target on the view model, the message list is left as it
                        // is.
                        if (editingId != null) {
                            // Rewrite the message being edited with the new text and its attachments.
                            val content = buildMessageContent(cleanedText, cleaned.attachmentList())
                            val attachments = cleaned.attachmentList()
                            val bodyHtml = textToHtml(cleanedText)
                            val attachmentsHtml = attachments.joinToString("") { it.toHtml() }
                            // The body and attachment HTML are wrapped in one paragraph, with a
                            // space only when both are non-blank. For example, body "hi" with no
                            // attachments gives "<p>hi</p>".
                            val html = "<p>" + bodyHtml +
                                (if (!bodyHtml.isBlank() && !attachmentsHtml.isBlank()) " " else "") +
                                attachmentsHtml + "</p>"
                            // Only the message whose id matches is replaced. If none matches, the
                            // list keeps its content.
                            messages = messages.map { msg ->
                                if (msg.id == editingId) {
                                    msg.copy(
                                        content = content,
                                        contentHtml = html,
                                        attachments = cleaned.attachmentList()
                                    )
                                } else {
                                    msg
                                }
                            }
                        }
                        // The voice recognition state is cleared on this path as well, so both
                        // outcomes leave it reset.
                        current.copy(
                            messages = messages,
                            composerState = cleaned,
                            voiceRecognitionState = ChatVoiceRecognitionState()
                        )
                    }
                }
                // The edit target and saved composer state are dropped only after empty input.
                // After accepted input they stay set.
                if (submit.isEmpty()) {
                    vm.conversationId = null
                    vm.currentState = null
                }

                // ChatInputAccepted is matched by equality and ChatEmptyInput by type.
                when (mutCell) {
                    ChatInputAccepted -> {
                        // For accepted input, the panel collapses, three status states clear and
                        // loading turns on. The notification permission request comes before
                        // vm.startSession receives the session id and navigation callback.
                        setExpanded(permState, false)
                        pendingStatus.value = null
                        lastTtsError.value = null
                        isLoading.value = null
                        setLoading(conversationId, true)
                        requestNotificationPermission(keyboardController, view, focusManager, launchPermLauncher)
                        vm.startSession(sessionId, navFactory)
                    }
                    is ChatEmptyInput -> {
                        // For empty input, the panel collapses and a fixed retry message is shown
                        // through the two error states.
                        setExpanded(permState, false)
                        showError(audioPermLauncher, lastTtsBackend, "未识别到内容，请重试")
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                return Unit
            }
            else -> {
                // These casts read the slots using the browser constructor's mapping.
                val page = vm as BrowserPageInfo?
                val entries = conversationId as List<BrowserListEntry>
                val onHeaderAction = audioPermLauncher as (Any?) -> Unit
                val onPageAction = lastTtsBackend as (Any?) -> Unit
                val onEntryClick = keyboardController as (Any?) -> Unit
                val onEntryAction = view as (Any?) -> Unit
                val onEntryMenu = launchPermLauncher as (Any?) -> Unit
                // The argument is the lazy list builder that items are added to.
                val scope = p1 as LazyListScope
                val pageTitle = page?.title
                val title = sessionId
                // The header is always the first item.
                scope.item { BrowserListHeader(title, onHeaderAction) }
                // The current-page row appears only when a page exists and has a non-null title.
                if (pageTitle != null) {
                    scope.item { BrowserCurrentPageItem(focusManager, onPageAction, pageTitle, navFactory) }
                }
                // An empty entry list shows a single placeholder item instead of rows.
                if (entries.isEmpty()) {
                    scope.item { BrowserListEmpty(title) }
                } else {
                    // Rows are keyed by entry id, so ids must be unique within entries for the
                    // lazy list to accept them.
                    scope.items(entries, key = { it.id }) { entry ->
                        BrowserListRow(
                            entry, entries, onEntryClick, onEntryAction, permState, onEntryMenu, onPageAction,
                            pendingStatus, lastTtsError, isLoading
                        )
                    }
                }
                return Unit
            }
        }
    }
}
