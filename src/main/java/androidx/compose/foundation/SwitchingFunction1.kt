/*
 * Serves many unrelated one-argument callbacks from one class: case picks the body, the captures
 * target, arg and fn supply its inputs, and the call's argument arrives as p1. Some branches
 * forward to library helpers for tooltips, text selection, lifecycle effects and player surfaces;
 * the rest run inline logic such as image load states, browser tabs, chat selection and input,
 * uploads, widget previews and settings sliders. Delegating branches return their helper's result,
 * case 9 returns a state, four cases return a built object and the rest return Unit. Casts run at
 * call time, so wrongly typed captures fail only when invoked.
 */
package androidx.compose.foundation

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionStateKt
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState_androidKt
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.compose.LifecycleEffectKt
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import androidx.media3.common.Player
import androidx.media3.ui.compose.PlayerSurfaceKt
import coil3.compose.AsyncImagePainter
import coil3.request.NullRequestDataException
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.analyze.PageTracker
import com.bravador.ai.chat.ChatController
import com.bravador.ai.chat.ChatFontSizePreference
import com.bravador.ai.chat.ChatHost
import com.bravador.ai.chat.ChatPanelState
import com.bravador.ai.chat.ChatSelectionState
import com.bravador.ai.chat.ChatVoicePermissionResultAction
import com.bravador.ai.chat.MermaidPreviewDiskCache
import com.bravador.ai.chat.MermaidPreviewDiskCache2
import com.bravador.ai.chat.TtsSpeedOption
import com.bravador.ai.chat.share.ChatShareItem
import com.bravador.ai.chat.share.ChatShareSelectionDialogKt
import com.bravador.ai.home.BrowserUtils
import com.bravador.ai.home.HomeWebBrowserSearchEngine
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.home.webbrowser.AndroidHomePortalWebViewDisposable
import com.bravador.ai.home.webbrowser.AndroidHomePortalWebViewKt
import com.bravador.ai.home.webbrowser.HomeBrowserScrollSample
import com.bravador.ai.home.webbrowser.OpenCurrentNativeTabAction
import com.bravador.ai.home.webbrowser.OpenNewNativeTab
import com.bravador.ai.homev2.content.ChatContentKt
import com.bravador.ai.homev2.content.ChatContentMermaidPreviewsDisposable
import com.bravador.ai.homev2.input.HomeV2ComposerRuntime
import com.bravador.ai.homev2.input.HomeV2Draft
import com.bravador.ai.homev2.input.HomeV2InputState
import com.bravador.ai.homewidget.HomeWidgetContent
import com.bravador.ai.homewidget.HomeWidgetLayout
import com.bravador.ai.homewidget.HomeWidgetPreviewFrame
import com.bravador.ai.homewidget.HomeWidgetSize
import com.bravador.ai.homewidget.HomeWidgetStyle
import com.bravador.ai.review.AppReviewHostDisposable
import com.bravador.ai.savings.SavingsScreenDisposable
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref
import upload.UploadSession
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Multi-purpose function object for Kotlin callbacks.
 * The `case` parameter selects which inner function to apply.
 */
@Suppress("UNCHECKED_CAST")
class SwitchingFunction1(
    @JvmField val target: Any?,
    @JvmField val case: Int,
    @JvmField val arg: Any?,
    @JvmField val fn: Any?,
) : (Any?) -> Any? {

    /**
     * Takes the String target last and only reorders its arguments into the primary constructor;
     * cases 0, 24 and 26 are the ones that read target as a String.
     */
    constructor(case: Int, arg: Any?, fn: Any?, target: String) : this(target, case, arg, fn)

    override fun invoke(p1: Any?): Any? {
        // Cases 0 through 8 hand target, arg, fn and p1 to a library helper in that order and
        // return its result.
        return when (case) {
            0 -> BasicTooltipKt.c(target as String, arg as CoroutineScope, fn as BasicTooltipState, p1 as SemanticsPropertyReceiver)
            1 -> TextFieldSelectionState.k(target as Ref.LongRef, arg as TextFieldSelectionState, fn as Ref.LongRef, p1 as Offset)
            2 -> TextFieldSelectionStateKt.a(target as () -> Any?, arg as TextFieldSelectionState, fn as () -> Any?, p1 as Offset)
            3 -> TextFieldSelectionState_androidKt.d(target as TextFieldSelectionState, arg as CoroutineScope, fn as Context, p1 as TextContextMenuBuilderScope)
            // p1 goes to the helper uncast, so any value, null included, is accepted here.
            4 -> Transformations.e(target as (Any?) -> Any?, arg as Ref.ObjectRef<*>, fn as MediatorLiveData<*>, p1)
            5 -> LifecycleEffectKt.c(target as LifecycleOwner, arg as Lifecycle.Event, fn as State<*>, p1 as DisposableEffectScope)
            6 -> LifecycleEffectKt.e(target as LifecycleOwner, arg as LifecycleStartStopEffectScope, fn as (Any?) -> Any?, p1 as DisposableEffectScope)
            7 -> LifecycleEffectKt.s(target as LifecycleOwner, arg as LifecycleResumePauseEffectScope, fn as (Any?) -> Any?, p1 as DisposableEffectScope)
            8 -> PlayerSurfaceKt.i(target as Player, arg as (Any?) -> Any?, fn as View, p1 as DisposableEffectScope)
            // Loading is swapped only when a placeholder is set; Success, Empty and any other
            // state leave through the else branch unchanged.
            9 -> {
                // Swaps in the placeholder, fallback or error painter for the matching image state
                val placeholder = target as Painter?
                val fallback = arg as Painter?
                val error = fn as Painter?
                when (val state = p1 as AsyncImagePainter.State) {
                    is AsyncImagePainter.State.Loading -> if (placeholder != null) AsyncImagePainter.State.Loading(placeholder) else state
                    is AsyncImagePainter.State.Error -> {
                        // With a null-data request the throwable is NullRequestDataException, so a
                        // set fallback gives Error(fallback, result); any other throwable takes
                        // the error painter instead, and if the needed painter is null the state
                        // is returned as it came.
                        val result = state.result
                        if (result.throwable is NullRequestDataException) {
                            if (fallback != null) AsyncImagePainter.State.Error(fallback, result) else state
                        } else if (error != null) {
                            AsyncImagePainter.State.Error(error, result)
                        } else {
                            state
                        }
                    }
                    else -> state
                }
            }
            // At most one callback runs per state and a null one is skipped; Empty is matched so
            // it triggers nothing, and a callback's return value is dropped because the branch
            // always yields Unit.
            10 -> {
                val onLoading = target as ((Any?) -> Any?)?
                val onSuccess = arg as ((Any?) -> Any?)?
                val onError = fn as ((Any?) -> Any?)?
                when (val state = p1 as AsyncImagePainter.State) {
                    is AsyncImagePainter.State.Loading -> onLoading?.invoke(state)
                    is AsyncImagePainter.State.Success -> onSuccess?.invoke(state)
                    is AsyncImagePainter.State.Error -> onError?.invoke(state)
                    is AsyncImagePainter.State.Empty -> Unit
                }
                Unit
            }
            11 -> {
                val tab = target as HomeWebBrowserTab
                val enabled = arg as State<*>
                val onScrollSample = fn as State<*>
                val sample = p1 as HomeBrowserScrollSample
                // The callback is read from its State on each call, so the latest one is used;
                // samples are dropped while enabled holds false, and the tab id is passed along
                // with the sample.
                if (enabled.value as Boolean) {
                    (onScrollSample.value as (Any?, Any?) -> Any?).invoke(tab.id, sample)
                }
                Unit
            }
            12 -> {
                val selected = target as MutableState<Set<String>>
                val toastShown = arg as AtomicBoolean
                val context = fn as Context
                val item = p1 as ChatShareItem
                val value = selected.value
                val id = item.id
                // Toggles with a cap of 20: a selected id is removed, and an unselected one is
                // added only while fewer than 20 are chosen, so with 20 selected a new id leaves
                // the set unchanged and shows the limit toast, whose %d placeholder is filled with
                // 20.
                val set = if (value.contains(id)) {
                    selected.value - id
                } else if (selected.value.size < 20) {
                    selected.value + id
                } else {
                    ChatShareSelectionDialogKt.showLimitToast(toastShown, context,
                        "\u6700\u591a\u9009\u62e9 %d \u6761\u6d88\u606f".replace("%d", "20", false))
                    selected.value
                }
                // Written back in every branch, so at the cap the same set is stored again.
                selected.value = set
                Unit
            }
            // Cases 13 and 14 share this body and differ only in the action type supplying tabId;
            // the fields reach the latest callback held in fn only when the portal check on arg
            // passes.
            13 -> {
                val action = target as OpenCurrentNativeTabAction
                val onFields = fn as State<*>
                val fields = p1 as Map<*, *>
                if (AndroidHomePortalWebViewKt.isPortalEnabled(arg as State<Boolean>)) {
                    (onFields.value as (Any?, Any?) -> Any?).invoke(action.tabId, fields)
                }
                Unit
            }
            14 -> {
                val action = target as OpenNewNativeTab
                val onFields = fn as State<*>
                val fields = p1 as Map<*, *>
                if (AndroidHomePortalWebViewKt.isPortalEnabled(arg as State<Boolean>)) {
                    (onFields.value as (Any?, Any?) -> Any?).invoke(action.tabId, fields)
                }
                Unit
            }
            15 -> AndroidHomePortalWebViewDisposable(target as State<Boolean?>, arg as MutableState<Boolean>, fn as MutableState<String?>)
            16 -> {
                val scriptContents = target as SnapshotStateMap<String, String>
                val openedSourceId = arg as MutableState<String?>
                val openedContent = fn as MutableState<String?>
                val sourceId = p1 as String
                AnalyzeTracker.trackWebScriptTimeout("detail", null, "script_plaza", "opened", null, null, null, null, 498)
                openedSourceId.value = sourceId
                // The tracking event is sent before any state changes; an id missing from the map
                // still sets the opened id but leaves the content null.
                openedContent.value = scriptContents[sourceId]
                Unit
            }
            17 -> {
                val engines = target as List<*>
                val engine = arg as HomeWebBrowserSearchEngine
                val onSelect = fn as (Any?) -> Any?
                val scope = p1 as LazyListScope
                // Adds one item to the list scope, whose composable content is built from the
                // engine list, the current engine and onSelect.
                scope.item(
                    content = composableLambdaInstance(1101111401, true,
                        androidx.compose.material3.carousel.a_2(engines, 3, engine, onSelect))
                )
                Unit
            }
            18 -> {
                val panel = target as ChatPanelState
                val text = arg as MutableState<String?>
                val pending = fn as MutableState<Any?>
                val value = p1 as String
                // The panel is hidden before either state is written, and p1 must be a non-null
                // String for the cast to pass.
                panel.hide()
                text.value = value
                pending.value = null
                Unit
            }
            19 -> ChatContentKt.chatContentDisposableEffect(target as ChatController, arg as MutableState<*>, fn as MutableState<*>, p1 as DisposableEffectScope)
            20 -> {
                val host = target as ChatHost
                val previews = arg as MermaidPreviewDiskCache2
                val cache = fn as MermaidPreviewDiskCache
                // Binding comes first, so the host is already bound to previews and cache when the
                // caller gets the object built from all three.
                host.bind(previews, cache)
                ChatContentMermaidPreviewsDisposable(cache, host, previews)
            }
            21 -> {
                // Refreshes the selection state, then calls the open callback, then dismiss, in
                // that fixed order; p1 is not read.
                val refresh = target as ChatSelectionState
                val openMermaid = arg as () -> Any?
                val dismiss = fn as () -> Any?
                refresh.refreshActive(); openMermaid(); dismiss()
                Unit
            }
            22 -> {
                val clear = target as () -> Any?
                val reset = arg as ChatSelectionState
                val navigate = fn as (Any?) -> Any?
                clear()
                // Clearing and resetting come before navigation, and the callback receives the
                // search URL that BrowserUtils builds from the text in p1.
                reset.reset()
                navigate(BrowserUtils.buildBingSearchUrl(p1 as String))
                Unit
            }
            23 -> {
                val runtime = target as HomeV2ComposerRuntime
                val permissionRequest = arg as MutableState<Any?>
                val inputState = fn as HomeV2InputState
                val granted = p1 as Boolean
                // The pending request is cleared whatever the outcome; granted maps to
                // ReturnToIdle, which does nothing more, while a denial passes one message to both
                // runtime.resetAndSend and inputState.setError.
                permissionRequest.value = null
                when (if (granted) ChatVoicePermissionResultAction.ReturnToIdle else ChatVoicePermissionResultAction.ShowPermissionDenied) {
                    ChatVoicePermissionResultAction.ReturnToIdle -> Unit
                    ChatVoicePermissionResultAction.ShowPermissionDenied -> {
                        runtime.resetAndSend("\u8bf7\u5728\u7cfb\u7edf\u8bbe\u7f6e\u4e2d\u5141\u8bb8\u9ea6\u514b\u98ce\u6743\u9650")
                        inputState.setError("\u8bf7\u5728\u7cfb\u7edf\u8bbe\u7f6e\u4e2d\u5141\u8bb8\u9ea6\u514b\u98ce\u6743\u9650")
                    }
                }
                Unit
            }
            24 -> {
                val runtime = arg as HomeV2ComposerRuntime
                val accessToken = target as String
                val cancelPending = fn as () -> Any?
                val attachmentId = p1 as String
                val state = runtime.input
                val scope = runtime.scope
                // The uploader is built on every call, before the attachment is looked up, from
                // the access token in target and the cancel callback in fn.
                val uploader = runtime.buildUploader(accessToken, cancelPending)
                val uploadSessions = state.pendingUploads
                // The attachment is found by id in the current draft's composer; with no match, or
                // a match whose upload is null, nothing further happens.
                val attachment = (state.uiState.flow.value as HomeV2Draft).composer.attachments.firstOrNull { it.id == attachmentId }
                val upload = attachment?.upload
                if (upload != null) {
                    // Remember the session an upload started in so it can be resumed there
                    if (uploadSessions[attachmentId] == null) {
                        // Only the first start records a session: starting id a while the session
                        // is S1 stores S1, and a later call after the session moved to S2 keeps
                        // S1; with no current session id nothing is stored, yet the upload still
                        // starts.
                        val sessionId = HomeV2InputState.currentSessionId(state)
                        if (sessionId != null) {
                            uploadSessions[attachmentId] = UploadSession(sessionId)
                        }
                    }
                    state.startUpload(upload, scope, uploader)
                }
                Unit
            }
            25 -> {
                val style = target as HomeWidgetStyle
                val size = arg as HomeWidgetSize
                val content = fn as HomeWidgetContent
                (p1 as HomeWidgetPreviewFrame).removeAllViews()
                // Clearing first keeps repeated calls from stacking previews; QuotaSmall and
                // QuotaMedium each use their own builder, both given the frame's context, 0, size
                // and content.
                val rootView = p1.context
                val widgetViews = when (style) {
                    HomeWidgetStyle.QuotaSmall -> org.slf4j.helpers.h.o0(rootView, 0, size, content)
                    HomeWidgetStyle.QuotaMedium -> HomeWidgetLayout.buildRemoteViews(rootView, 0, size, content)
                }
                // The built views are applied with the frame as parent and the resulting view is
                // added as its child.
                p1.addView(widgetViews.apply(p1.context, p1))
                p1.dimensions = size
                // Dimensions are stored before requestLayout so the next measure pass uses the new
                // size.
                p1.requestLayout()
                Unit
            }
            26 -> {
                val controller = arg as ChatController
                val source = target as String
                val reviewState = fn as State<*>
                // The host is registered with the source string before the returned object is
                // built from the controller and the review state.
                controller.registerReviewHost(source)
                AppReviewHostDisposable(controller, reviewState)
            }
            27 -> {
                val visible = target as MutableState<Boolean>
                val firstToast = arg as Toast
                val secondToast = fn as Toast
                // Visibility turns on and the page is pushed to the tracker before the returned
                // object is built from both toasts and the visibility flag.
                visible.value = true
                PageTracker.instance.pushPage("savings", "savings", "savings")
                SavingsScreenDisposable(firstToast, secondToast, visible)
            }
            28 -> {
                val preference = target as ChatFontSizePreference
                val onChange = arg as (Any?) -> Any?
                val sliderValue = fn as MutableFloatState
                val targetIndex = p1 as Int
                // The slider always snaps to the chosen index, but onChange fires only on a real
                // change: with levelIndex 2, index 2 only moves the slider, while index 3 sends a
                // copy with levelIndex 3.
                sliderValue.floatValue = targetIndex.toFloat()
                if (preference.levelIndex != targetIndex) {
                    onChange(preference.copy(levelIndex = targetIndex))
                }
                Unit
            }
            else -> {
                val options = target as List<TtsSpeedOption>
                val sliderValue = arg as MutableFloatState
                val onSpeedSelected = fn as (Any?) -> Any?
                val index = p1 as Int
                sliderValue.floatValue = index.toFloat()
                // Any case number not listed lands here; the slider moves even when the index is
                // out of range, since getOrNull then gives null and onSpeedSelected is skipped,
                // for example index 5 with three options.
                val selected = options.getOrNull(index)
                if (selected != null) {
                    onSpeedSelected(selected.sdkSpeed)
                }
                Unit
            }
        }
    }
}
