/*
 * Packs one of many small deferred actions into a single function object: the integer case picks a
 * branch, and value, item and extra carry that branch's inputs, cast back to concrete types only
 * when invoke runs. Some branches call helpers for streaming, room subscription, title refresh,
 * upload logging, drag cancel or session summary. Many build one-line log messages that show only
 * id suffixes and counts, and the rest update Compose state, run callbacks or release Mermaid
 * WebView hosts. Callers must pair each case with inputs of the types its branch casts to, because
 * a mismatch only shows up as a ClassCastException when the action is invoked.
 */
package com.bravador.ai.chat

import android.content.Context
import android.net.Uri
import android.webkit.WebView
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import com.bravador.ai.analyze.PageTracker
import com.bravador.ai.referral.CouponReferralWebPreview
import com.bravador.ai.webview.WebContentFailureStore
import java.net.HttpURLConnection
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * The slot names say nothing fixed about content: the same field is a session id in one case and a
 * controller in another, so read each branch's casts to see what it expects.
 */
class ChatDispatchAction(
    @JvmField val value: Any?,
    @JvmField val case: Int,
    @JvmField val item: Any?,
    @JvmField val extra: Any?
) : () -> Any? {
    /**
     * Fills the same four slots but takes value last, so a call site that passes case first still
     * puts its string in value.
     */
    constructor(case: Int, item: Any?, extra: Any?, value: String) : this(value, case, item, extra)
    /**
     * Fixes case to 12, so value is the assistant message id, item the task id and extra the
     * optional message.
     */
    constructor(controller: ChatController, value: String, item: String, extra: ChatMessage?) : this(value, 12, item, extra)
    /**
     * Fixes case to 13: value is the skip reason, item the session id and extra the optional open
     * revision.
     */
    constructor(value: String, controller: ChatController, item: String, extra: Long?) : this(value, 13, item, extra)
    /**
     * Fixes case to 10, storing the two-string callback in item and the message in extra.
     */
    constructor(item: (String, String) -> Unit, extra: ChatMessage, value: String) : this(value, 10, item, extra)

    /**
     * Returns a log string, Unit, a Uri, a Boolean or a Pair depending on the branch, so callers
     * only read the result for the cases that produce one.
     */
    override fun invoke(): Any? {
        return when (case) {
            // Cases 0 through 5 only reorder the slots into the named helper's argument order, and
            // value is not always first; case 1, for example, passes item first.
            0 -> streamCompletion(value as String, item as HttpResponse, extra as ChatBusinessErrorPayload)
            1 -> onSubscribeRoomV3(item as ChatApi, value as String, extra as Ref.ObjectRef<*>)
            2 -> refreshVisibleSessionTitle(item as ChatController, value as String, extra as String)
            3 -> buildUploadResultLog(value as ChatServiceResult, item as ChatController, extra as ChatAttachmentUpload)
            4 -> onDragCancel(value as kotlinx.coroutines.CoroutineScope, item as MutableFloatState, extra as Animatable<*, *>)
            5 -> summarizeSession(value as ArrayList<*>, item as List<*>, extra as State<*>)
            // takeLast(8) keeps the last eight characters and returns a shorter id unchanged, so
            // "abc" logs as "abc".
            6 -> "chatV3 cancelRuns source=app_stop sessionIdSuffix=${(value as String).takeLast(8)} runCount=${(extra as List<*>).size} keepJoinStream=true"
            7 -> {
                val sessionId = value as String
                // limit = 8 prints at most eight suffixes and then joinToString's default "..."
                // marker, so ten task ids log as eight suffixes followed by "...", while taskCount
                // still shows 10.
                val taskIds = extra as Set<*>
                "browserTaskWebSocket cancelBySession sessionIdSuffix=${sessionId.takeLast(8)} taskCount=${taskIds.size} taskIdSuffixes=${taskIds.joinToString(prefix = "[", postfix = "]", limit = 8) { taskId -> taskId.toString().takeLast(8) }}"
            }
            // hasConnection only reports whether a connection object was supplied; the connection
            // itself is not touched here.
            8 -> "chatV3 room disconnect sessionIdSuffix=${(value as String).takeLast(8)} hasConnection=${(extra as HttpURLConnection?) != null} mode=async_io"
            9 -> {
                val streams = value as ArrayList<*>
                val chatApi = item as ChatApi
                // The counts are read at invoke time, so they reflect the API's browser task
                // collections when the message is built, not when the action was created.
                val runs = extra as ArrayList<*>
                "completion cancelAllStreams count=${streams.size} activeBrowserTaskCount=${chatApi.activeBrowserTasks.size} activeBrowserTaskSessionCount=${chatApi.activeBrowserTaskSessions.size} v3RunCount=${runs.size} disconnectMode=async_io"
            }
            10 -> {
                val onMessage = item as (String, String) -> Unit
                // The callback gets the message id first and the text from value second.
                onMessage((extra as ChatMessage).id, value as String)
                Unit
            }
            11 -> {
                val participant = value as ChatParticipant?
                val onSelect = item as (ChatParticipant) -> Unit
                // The popup is hidden before the null check, so a null participant still closes it
                // without calling onSelect.
                ChatPopupActions.setVisible(extra as MutableState<Boolean>, false)
                if (participant != null) {
                    onSelect(participant)
                }
                Unit
            }
            12 -> {
                val assistantMessageId = value as String
                val taskId = item as String
                // subMessages logs 0 when either the message or its sub-message list is null.
                val message = extra as ChatMessage?
                "reason=already_loaded assistantMessageIdSuffix=${ChatController.idSuffix(assistantMessageId)} taskIdSuffix=${ChatController.idSuffix(taskId)} subMessages=${message?.subMessages?.size ?: 0}"
            }
            13 -> {
                val reason = value as String
                val sessionId = item as String
                // A missing open revision logs as -1, so the field always holds a number.
                val openRevision = extra as Long?
                "controller room subscribe skip reason=$reason sessionIdSuffix=${ChatController.idSuffix(sessionId)} openRevision=${openRevision ?: -1L}"
            }
            14 -> {
                val controller = item as ChatController
                val sessionId = value as String
                val taskKeys = extra as ArrayList<*>
                "controller browserTask active cancelJobs controllerId=${controller.controllerId} sessionIdSuffix=${ChatController.idSuffix(sessionId)} taskCount=${taskKeys.size} taskKeySuffixes=${taskKeys.joinToString(prefix = "[", postfix = "]", limit = 8) { taskKey -> ChatController.idSuffix(taskKey.toString()) }}"
            }
            15 -> {
                val view = value as WebView
                val host = item as ChatMarkdownMermaidAtomicHost
                // heightPx prints as "null" when absent, and generation is read from the state
                // that MermaidWebViewTags keeps for the view.
                val heightPx = extra as Int?
                "gen=${MermaidWebViewTags.stateOf(view).generation} lease=${host.lease} heightPx=$heightPx"
            }
            16 -> {
                val job = value as MermaidSnapshotJob
                val first = item as kotlinx.coroutines.q<*>
                val second = extra as kotlinx.coroutines.q<*>
                // One exception instance is created and passed through p0 to the job's deferred
                // and to both other values, so all three get the same error object.
                val error = IllegalStateException("Mermaid snapshot renderer terminated")
                job.deferred.p0(error)
                first.p0(error)
                second.p0(error)
                Unit
            }
            17 -> {
                val pool = value as MermaidHostPool
                val hostState = item as MutableState<ChatMarkdownMermaidAtomicHost?>
                val released = extra as MutableState<Boolean>
                val host = hostState.value
                if (host != null) {
                    // The order of steps matters here. The queued release is taken out of the pool
                    // and its runnable removed from the handler first, so it cannot run later
                    // against a host torn down here. Then the host leaves the active set, its
                    // WebView is recycled if it has one, and trim runs last.
                    val pending = pool.pendingReleases.remove(host) as PendingHostRelease?
                    if (pending != null) {
                        pool.handler.removeCallbacks(pending.runnable)
                    }
                    pool.activeHosts.remove(host)
                    val view = pool.webViews.remove(host) as WebView?
                    if (view != null) {
                        pool.recycle(view)
                    }
                    pool.trim()
                }
                // released is set even when no host was held, so the caller always sees the
                // release as done.
                released.value = true
                Unit
            }
            18 -> {
                val source = value as String
                val previews = item as MermaidStaticPreviews
                val size = extra as MermaidSnapshotSize
                val bytes = previews.byteCount
                val widthDp = size.widthDp
                val fullHeightDp = size.fullHeightDp
                val heightDp = size.heightDp
                val fullWidthDp = size.fullWidthDp
                // scaledToFit is true when either shown dimension is below its full size, for
                // example widthDp 300 with fullWidthDp 420 even if the heights match.
                val scaledToFit = widthDp < fullWidthDp || heightDp < fullHeightDp
                "source=$source bytes=$bytes scaledToFit=$scaledToFit widthDp=$widthDp heightDp=$heightDp fullWidthDp=$fullWidthDp fullHeightDp=$fullHeightDp"
            }
            19 -> {
                val menu = item as ChatThinkingMenu
                val selected = value as String
                val thinking = extra as ChatThinking
                // Choosing the current option again clears the selection
                ChatThinkingPreferences.select(menu.key, if (selected != thinking.current) selected else null)
                Unit
            }
            20 -> {
                val action = item as ChatComposerPlusSheetAction
                val pageName = value as String
                val onAction = extra as (ChatComposerPlusSheetAction) -> Unit
                val trackedActions = setOf("skills", "translate", "addfile")
                // Lowercasing with Locale.ROOT makes the match independent of the device language,
                // so an action named ADDFILE still counts. Tracking happens before onAction, and
                // onAction runs for every action, tracked or not.
                if (action.name.lowercase(Locale.ROOT) in trackedActions) {
                    PageTracker.track(PageTracker.composerPlusClick, pageName)
                }
                onAction(action)
                Unit
            }
            21 -> {
                val controller = item as ChatController
                controller.applySuggest(value as String, extra as () -> Unit)
                Unit
            }
            22 -> {
                val controller = value as ChatController
                val deleteRequest = item as ChatMessageDeleteRequest
                val pendingDelete = extra as MutableState<ChatMessageDeleteRequest?>
                controller.deleteMessage(deleteRequest)
                // The pending request is cleared only if it still names the deleted message, so a
                // different request raised in between stays open.
                if (pendingDelete.value?.messageId == deleteRequest.messageId) {
                    pendingDelete.value = null
                }
                Unit
            }
            23 -> {
                val onDownload = value as () -> Any?
                onDownload()
                ChatScreenActions.showToast(item as MutableState<*>, extra as MutableState<*>, "下载失败，请重试")
                Unit
            }
            24 -> {
                val context = value as Context
                val uriState = item as MutableState<Uri?>
                val sheetState = extra as MutableState<PlusSheetState>
                // The new Uri is stored before the sheet closes and is also returned as the
                // action's result.
                val uri = ChatScreenActions.createCaptureUri(context)
                uriState.value = uri
                sheetState.value = PlusSheetClosed
                uri
            }
            25 -> {
                val lifecycle = value as Lifecycle
                val active = item as State<Boolean>
                val webView = extra as State<WebView?>
                // Comparing isShown with true makes a missing WebView count as inactive. All three
                // conditions must hold: the active flag is set, the view is present and shown, and
                // the lifecycle is at least RESUMED.
                active.value && webView.value?.isShown == true && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
            }
            26 -> {
                val enabled = value as State<Boolean>
                val first = item as State<String?>
                val second = extra as State<String?>
                // When disabled, both parts are empty strings rather than null; when enabled,
                // either part may be null.
                if (enabled.value) Pair(first.value, second.value) else Pair("", "")
            }
            27 -> {
                val preview = value as CouponReferralWebPreview?
                val webView = item as State<WebView?>
                if (preview != null) {
                    // Back presses go to the preview when one exists; the state is passed to
                    // dismiss only when there is no preview.
                    preview.onBackPressed(webView.value)
                } else {
                    ChatScreenActions.dismiss(extra as MutableState<*>)
                }
                Unit
            }
            28 -> {
                val key = value as String?
                val store = item as WebContentFailureStore
                val visible = extra as MutableState<Boolean>
                // The dialog hides whether or not a failure key was given.
                if (key != null) {
                    store.removeKey(key)
                }
                visible.value = false
                Unit
            }
            else -> {
                // Every case number not matched above, including negatives and anything past 28,
                // ends up here.
                val previewState = value as ChatImagePreviewState
                val pagerState = item as PagerState
                val onSelect = extra as (ChatReference) -> Unit
                // getOrNull returns null for a page outside the list, for example page 5 with
                // three references, and then nothing is selected.
                val reference = previewState.references.getOrNull(pagerState.currentPage) as ChatReference?
                if (reference != null) {
                    onSelect(reference)
                }
                Unit
            }
        }
    }
}
