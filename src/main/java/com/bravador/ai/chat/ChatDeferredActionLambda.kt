/*
 * Packs up to four untyped values and a kind code into one zero-argument function, so work can be
 * handed over now and run later. Each constructor places its arguments into the four slots in its
 * own order, and either fixes the kind or takes it from the caller. invoke then casts the slots
 * back according to the kind. Kinds 0 to 6 pass their slots to describe functions of other
 * classes, and kinds 7 to 13 and 15 build log strings that show mostly id suffixes. Kinds 14 and
 * 16 to 20, and any unlisted kind, change Compose state or call callbacks and return Unit.
 */
package com.bravador.ai.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.webcontext.WebContext
import java.util.LinkedHashSet

// Deferred log messages and UI actions, selected by [kind].
class ChatDeferredActionLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val kind: Int
) : Function0<Any?> {

    /**
     * Fixes kind 13: the session detail, UI state, remote image refs and merged refs fill slots
     * one to four, in that order.
     */
    constructor(
        t: ChatController,
        b: ChatSessionDetail,
        c: ChatUiState,
        d: List<*>,
        e: List<*>
    ) : this(first = b, second = c, third = d, fourth = e, kind = 13)

    /**
     * Puts the controller in the second slot and takes the kind from the caller, which is the
     * layout that kinds 4 and 6 read.
     */
    constructor(
        t: ChatController,
        b: String?,
        d: Any?,
        e: Any?,
        type: Int
    ) : this(first = b, second = t, third = d, fourth = e, kind = type)

    /**
     * Fixes kind 12: the session id, assistant id, model and user message fill slots one, two,
     * three and four. The model is the last parameter but goes to the third slot.
     */
    constructor(
        t: ChatController,
        b: String?,
        c: String?,
        e: ChatMessage,
        d: String?
    ) : this(first = b, second = c, third = d, fourth = e, kind = 12)

    /**
     * Sends the first parameter to the third slot and takes the kind from the caller. This fits
     * kinds 0, 2, 3, 5, 7, 8 and 10, which read a string, controller or request from the third
     * slot.
     */
    constructor(
        d: Any?,
        b: String?,
        c: String?,
        e: Any?,
        type: Int
    ) : this(first = b, second = c, third = d, fourth = e, kind = type)

    /**
     * Fixes kind 9: the trace id goes to slot one, the path to slot two and the active request to
     * slot three.
     */
    constructor(
        b: String?,
        d: ActiveRequest,
        e: ChatApi,
        c: String?
    ) : this(first = b, second = c, third = d, fourth = e, kind = 9)

    /**
     * Fixes kind 1. Slot order differs from parameter order, and kind 1 hands the slots back to
     * describeUpdate in the b, e, c, d order.
     */
    constructor(
        b: String?,
        e: ChatApi,
        c: String?,
        d: String?
    ) : this(first = b, second = c, third = d, fourth = e, kind = 1)

    /**
     * Fixes kind 11: the event type, session id, assistant message id and WebSocket event fill
     * slots one to four.
     */
    constructor(
        b: String?,
        t: ChatController,
        c: String?,
        e: ChatBrowserTaskWebSocketEvent,
        d: String?
    ) : this(first = b, second = c, third = d, fourth = e, kind = 11)

    /**
     * Each branch casts only the slots it needs. If a constructor put a mismatched value in one of
     * those slots, the cast throws here at invoke time, not at construction.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> `ChatApi$streamCompletionV3$2`.describeStream(
            first as String?,
            second as String?,
            third as String?,
            fourth as StreamCompletionRequest?
        )
        1 -> `ChatApi$updateSessionTitle$2`.describeUpdate(
            first as String?,
            fourth as ChatApi?,
            second as String?,
            third as String?
        )
        2 -> `ChatController$loadBrowserUseSteps$6`.describeSteps(
            third as ChatController?,
            first as String?,
            second as String?,
            fourth as BrowserUseStepsResponse?
        )
        3 -> `ChatController$loadBrowserUseSteps$6`.describeStepList(
            third as ChatController?,
            first as String?,
            second as String?,
            fourth as List<*>?
        )
        4 -> `ChatController$openSession$6`.describeOpen(
            second as ChatController?,
            first as String?,
            third as ChatSessionDetail?,
            fourth as List<*>?
        )
        5 -> `ChatController$startBrowserTaskWithWebSocket$job$1`.describeFailure(
            third as ChatController?,
            first as String?,
            second as String?,
            fourth as Exception?
        )
        6 -> `ChatController$submit$streamJob$1`.describeSubmit(
            second as ChatController?,
            first as String?,
            third as SubmitRequest?,
            fourth as WebContext?
        )
        7 -> {
            val roomId = first as String
            val runId = second as String?
            val event = fourth as ChatRoomEvent
            // takeLast(8) keeps at most the last eight characters, so "room-123456789" gives
            // "23456789" and a shorter id is kept whole. A missing run id or event id is logged as
            // "none".
            val roomIdSuffix = roomId.takeLast(8)
            val runIdSuffix = if (runId != null) runId.takeLast(8) else "none"
            val eventId = event.eventId
            val eventIdSuffix = if (eventId != null) eventId.takeLast(8) else "none"
            "chatV3 assistant delta dropped reason=missing_message_id roomIdSuffix=$roomIdSuffix" +
                " runIdSuffix=$runIdSuffix eventIdSuffix=$eventIdSuffix"
        }
        8 -> {
            val roomId = first as String
            val deletedId = second as String?
            val message = fourth as ChatMessage?
            val roomIdSuffix = roomId.takeLast(8)
            // The deleted id counts as present only when it is non-null and not blank, so both ""
            // and "  " log false.
            val deletedIdPresent = !(deletedId == null || deletedId.isBlank())
            val messagePresent = message != null
            "chatV3 message edit dropped reason=malformed roomIdSuffix=$roomIdSuffix" +
                " deletedIdPresent=$deletedIdPresent messagePresent=$messagePresent"
        }
        9 -> {
            val traceId = first as String?
            val request = third as ActiveRequest
            val path = second as String?
            val runTraceId = request.runTraceId
            // Both ids are cut to their last eight characters, while the trace ids and path are
            // logged in full.
            val roomIdSuffix = request.roomId.takeLast(8)
            val runIdSuffix = request.runId.takeLast(8)
            "chatV3 cancelCommand start traceId=$traceId runTraceId=$runTraceId roomIdSuffix=$roomIdSuffix" +
                " runIdSuffix=$runIdSuffix path=$path"
        }
        10 -> {
            val traceId = first as String?
            val request = third as ActiveRequest
            val error = fourth as Throwable
            val roomIdSuffix = request.roomId.takeLast(8)
            val runIdSuffix = request.runId.takeLast(8)
            // Logs only the exception's simple class name, for example IllegalStateException, and
            // not its message.
            val errorType = error.javaClass.simpleName
            "chatV3 cancelCommand exception traceId=$traceId roomIdSuffix=$roomIdSuffix" +
                " runIdSuffix=$runIdSuffix errorType=$errorType"
        }
        11 -> {
            val type = first as String?
            val sessionId = second as String?
            val event = fourth as ChatBrowserTaskWebSocketEvent
            val assistantMessageId = third as String?
            val sessionIdSuffix = ChatController.idSuffix(sessionId)
            val taskIdSuffix = ChatController.idSuffix(event.taskId)
            val assistantMessageIdSuffix = ChatController.idSuffix(assistantMessageId)
            "controller browserTaskWebSocket terminal type=$type sessionIdSuffix=$sessionIdSuffix" +
                " taskIdSuffix=$taskIdSuffix assistantMessageIdSuffix=$assistantMessageIdSuffix"
        }
        12 -> {
            val sessionId = first as String?
            val assistantId = second as String?
            val userMessage = fourth as ChatMessage
            val model = third as String?
            val sessionIdSuffix = ChatController.idSuffix(sessionId)
            val assistantIdSuffix = ChatController.idSuffix(assistantId)
            val userIdSuffix = ChatController.idSuffix(userMessage.id)
            "controller regenerate start sessionIdSuffix=$sessionIdSuffix assistantIdSuffix=$assistantIdSuffix" +
                " userIdSuffix=$userIdSuffix model=$model"
        }
        13 -> {
            val sessionDetail = first as ChatSessionDetail
            val uiState = second as ChatUiState
            val remoteImageRefs = third as List<*>
            val mergedRefs = fourth as List<*>
            // Logs the local refs read from the UI state next to the remote and merged lists
            // passed in, each run through the same formatter, so the three can be compared in one
            // line.
            val sessionIdSuffix = ChatController.idSuffix(sessionDetail.summary.sessionId)
            val local = ChatController.formatImageRefs(uiState.localImageRefs)
            val remote = ChatController.formatImageRefs(remoteImageRefs)
            val merged = ChatController.formatImageRefs(mergedRefs)
            "controller room snapshot imageRefs sessionIdSuffix=$sessionIdSuffix local=$local" +
                " remote=$remote merged=$merged"
        }
        14 -> {
            val onFallback = first as () -> Unit
            val selectedTemplate = second as MutableState<ChatImageTemplateListItem?>
            val panelController = third as ChatImageTemplatePanelController
            val snackbarMessage = fourth as MutableState<Any?>
            // When a template is selected, this clears the panel selection, the selected template
            // and any snackbar message. Only when nothing is selected does it call onFallback
            // instead.
            if (selectedTemplate.value != null) {
                panelController.clearSelection()
                selectedTemplate.value = null
                snackbarMessage.value = null
            } else {
                onFallback()
            }
            Unit
        }
        15 -> {
            val page = first as String
            val webViewState = second as ChatWebViewState
            val coordinator = third as MermaidRenderCoordinator
            val request = fourth as DisplayRequest
            // A "cold" page always reports generation 0, and any other page value reports the
            // WebView state's current generation.
            val generation = if (page == "cold") 0L else webViewState.generation
            val containsKey = coordinator.activeViews.containsKey(request.key)
            val idleCount = coordinator.idleViews.size
            // isScrolling is a function, so the scrolling flag is read fresh each time this
            // message is built.
            val scrolling = coordinator.isScrolling.invoke()
            "page=$page gen=$generation size=$containsKey idle=$idleCount scrolling=$scrolling"
        }
        16 -> {
            val sourceList = first as SourceListState
            val deleteModeState = second as MutableState<*>
            val pendingDelete = third as MutableState<Any?>
            val selectedIds = fourth as MutableState<Set<String>>
            // Does nothing while delete mode is active. Otherwise it clears any pending delete and
            // toggles select-all over the deletable sources.
            if (!SourceDeleteMode.isActive(deleteModeState)) {
                pendingDelete.value = null
                val deletable = sourceList.sources.filter { it.isDeletable() }
                val collection = LinkedHashSet<String>()
                for (item in deletable) {
                    collection.add(item.id)
                }
                // Set equality ignores order. With deletable ids {a, b}, a selection of {a, b} is
                // cleared, while a selection of {a} becomes {a, b}. With no deletable sources the
                // selection ends up empty either way.
                selectedIds.value = if (selectedIds.value == collection) emptySet() else collection
            }
            Unit
        }
        17 -> {
            val context = first as Context
            val attachment = second as ChatAttachment
            val errorMessage = third as MutableState<String?>
            val errorVisible = fourth as MutableState<Boolean>
            // openAttachment signals failure by returning false, and only then is the error text
            // set and shown.
            if (!ChatScreen.openAttachment(context, attachment)) {
                ChatScreen.showError(errorMessage, errorVisible, "无法打开文件，请重试")
            }
            Unit
        }
        18 -> {
            val panelMode = first as MutableState<Any?>
            val selectedIds = second as MutableState<Set<String>>
            val pendingAction = third as MutableState<Any?>
            val selecting = fourth as MutableState<Boolean>
            // Leaves selection in one step: the panel goes idle, the selection empties, the
            // pending action is dropped and the selecting flag turns off.
            panelMode.value = IdleMode
            selectedIds.value = emptySet()
            pendingAction.value = null
            ChatScreen.setSelecting(selecting, false)
            Unit
        }
        19 -> {
            val onVisibilityChange = first as (Boolean) -> Unit
            val onSubmitText = second as (String) -> Unit
            val panelMode = third as MutableState<Any?>
            val screenState = fourth as State<ChatUiState>
            // Shows the panel and returns it to idle, then submits the draft text. That text is
            // read from the screen state at invoke time, not when this object was built.
            onVisibilityChange(true)
            panelMode.value = IdleMode
            onSubmitText(screenState.value.draft.text)
            Unit
        }
        20 -> {
            val link = first as String?
            val onLink = second as (String) -> Unit
            val onAction = third as (String, String) -> Unit
            val renderState = fourth as ChatWidgetRenderState
            // A non-null link takes precedence. Only when there is no link is the widget action
            // sent, using the widget id and action from the render state.
            if (link != null) {
                onLink(link)
            } else {
                onAction(renderState.widgetId, renderState.action)
            }
            Unit
        }
        else -> {
            // Reached for kind 21 and for every other kind not listed above.
            val config = first as ChatMarkdownConfig
            val item = third as a3.m0_2
            val editorState = fourth as EditorState?
            val key = item.key
            val target = second
            // Records the target's key in the config map before registering, overwriting any
            // earlier key for that target. When the editor state is null, only the map is updated.
            config.targetKeys[target] = key
            editorState?.register(
                target,
                config.owner,
                ChatTargetLambda(5, config, item),
                ChatTargetCallback(29, config, item)
            )
            Unit
        }
    }
}
