/*
 * Packs three callbacks into one two-argument function object, with the kind field choosing which
 * one runs. Each secondary constructor stores its arguments in the nine shared fields in its own
 * order, so handler holds onDelete for kind 0, offsetY for kind 1 and loadProgress for kind 2.
 * Kinds 0 and 1 take the two arguments as a Composer and change flags and render dialog or sheet
 * content. Any other kind takes a WebView whose renderer is gone and resets the page's state
 * holders.
 */
package com.bravador.ai.chat

import android.view.Window
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.DialogWindowProvider
import com.bravador.ai.webview.AndroidWebPreviewDownloads
import com.bravador.ai.webview.WebContentFailureStore
import com.bravador.ai.webview.WebViewDialogController
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Shared body of three lambdas, picked by [kind]: the content of the message delete selection
 * dialog (0), the reply source sheet (1) and the handler for a web view whose renderer is gone (2).
 */
@Suppress("UNCHECKED_CAST")
class ChatComposeLambda private constructor(
    val kind: Int,
    val target: Any?,
    val argument: Any?,
    val handler: Any?,
    val service: Any?,
    val extra: Any?,
    val payload: Any?,
    val primaryState: MutableState<*>,
    val secondaryState: MutableState<*>,
) : (Any?, Any?) -> Unit {

    /**
     * Kind 1: sheetOffsetY goes to primaryState and selectedReferenceKey to secondaryState, the
     * slots ReplySourceSheetContent reads back.
     */
    constructor(
        autoHeight: Animatable<*, *>,
        onSourceAction: Function1<*, *>,
        offsetY: Animatable<*, *>,
        coroutineScope: CoroutineScope,
        hasListContent: State<*>,
        sources: List<*>,
        sheetOffsetY: MutableFloatState,
        selectedReferenceKey: MutableState<*>,
    ) : this(
        1,
        autoHeight,
        onSourceAction,
        offsetY,
        coroutineScope,
        hasListContent,
        sources,
        sheetOffsetY,
        selectedReferenceKey,
    )

    /**
     * Kind 0 stores its arguments out of declared order: onDelete goes to handler, query to
     * primaryState and selectedKeys to secondaryState. DeleteSelectionDialogContent casts by these
     * slots, so changing one side alone breaks at run time.
     */
    constructor(
        deleteTarget: ChatMessageDeleteTarget,
        onDismiss: Function0<*>,
        coroutineScope: CoroutineScope,
        onDelete: Function2<*, *, *>,
        deleting: AtomicBoolean,
        selectedKeys: MutableState<*>,
        confirmArmedState: MutableState<*>,
        query: MutableState<*>,
    ) : this(
        0,
        deleteTarget,
        onDismiss,
        onDelete,
        coroutineScope,
        deleting,
        confirmArmedState,
        query,
        selectedKeys,
    )

    /**
     * Kind 2: loadProgress goes to handler, consoleEntries to primaryState and
     * renderProcessCrashed to secondaryState, matching the reads in invoke.
     */
    constructor(
        previewDownloads: AndroidWebPreviewDownloads?,
        contentUrl: String?,
        webContentFailureStore: WebContentFailureStore,
        renderProcessCrashed: MutableState<*>,
        latestConsoleSignature: MutableState<*>,
        consoleEntries: MutableState<*>,
        loadProgress: MutableState<*>,
        activeFileChooserCallback: MutableState<*>,
    ) : this(
        2,
        previewDownloads,
        contentUrl,
        loadProgress,
        webContentFailureStore,
        activeFileChooserCallback,
        latestConsoleSignature,
        consoleEntries,
        renderProcessCrashed,
    )

    /**
     * Any kind other than 0 or 1 takes the web view branch, where p1 must be a WebView and p2 is
     * ignored.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> invokeComposable(p1, p2) { DeleteSelectionDialogContent() }
            1 -> invokeComposable(p1, p2) { ReplySourceSheetContent() }
            else -> {
                val previewDownloads = target as AndroidWebPreviewDownloads?
                val contentUrl = argument as String?
                val webContentFailureStore = service as WebContentFailureStore
                val latestConsoleSignature = payload as MutableState<Any?>
                val loadProgress = handler as MutableState<*>
                val activeFileChooserCallback = extra as MutableState<Any?>
                val deadView = p1 as WebView
                // Downloads tied to the dead view are released and any dialog controller found for
                // it is dismissed before the state holders are reset.
                previewDownloads?.release(deadView)
                val dialogController: WebViewDialogController? = WebViewDialogController.find(deadView)
                dialogController?.dismiss()
                (secondaryState as MutableState<Any?>).value = true
                latestConsoleSignature.value = null
                // A null URL skips the failure store; otherwise that URL is recorded as failed.
                if (contentUrl != null) {
                    webContentFailureStore.markFailed(contentUrl)
                }
                (primaryState as MutableState<Any?>).value = null
                // Progress is set to 1.0, the full value, instead of staying at its last partial
                // value.
                ChatScreenActions.updateProgress(loadProgress, 1.0f)
                // A pending file chooser is answered with null, which WebView treats as a
                // cancelled pick, and then dropped so it is never answered twice.
                val callback = activeFileChooserCallback.value as ValueCallback<Any?>?
                callback?.onReceiveValue(null)
                activeFileChooserCallback.value = null
            }
        }
    }

    // Runs composable content with the Composer and change flags this lambda was invoked with.
    private fun invokeComposable(composer: Any?, changed: Any?, content: @Composable () -> Unit) {
        (content as (Composer, Int) -> Unit).invoke(composer as Composer, changed as Int)
    }

    /**
     * Reads the kind 0 fields back by slot; secondaryState must hold a Set and primaryState a
     * String or null, or the casts throw.
     */
    @Composable
    private fun DeleteSelectionDialogContent() {
        val deleteTarget = target as ChatMessageDeleteTarget
        val onDismiss = argument as Function0<*>
        val coroutineScope = service as CoroutineScope
        val onDelete = handler as Function2<*, *, *>
        val deleting = extra as AtomicBoolean
        val confirmArmedState = payload as MutableState<*>
        // The background fills the screen, while the content is padded by the safe drawing insets
        // to keep it clear of system bars and cutouts.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .windowInsetsPadding(WindowInsets.safeDrawing),
        ) {
            val selectedKeysState = secondaryState
            val selectedKeys = selectedKeysState.value as Set<*>
            val confirmArmed = isConfirmArmed(confirmArmedState)
            val queryState = primaryState
            val query = queryState.value as String?
            val onToggle = remember { ChatStateLambda(confirmArmedState, queryState, selectedKeysState, 1) }
            // Callbacks are remembered so recomposition reuses them. onSelectAll is rebuilt only
            // when deleteTarget changes, and onConfirm only when one of its five non-state inputs
            // changes.
            val onSelectAll = remember(deleteTarget) {
                ChatTargetLambda(deleteTarget, confirmArmedState, queryState, selectedKeysState, 16)
            }
            val onCancel = remember(onDismiss) { ChatCallbackLambda(onDismiss, confirmArmedState, 4) }
            val onConfirm = remember(deleteTarget, coroutineScope, onDelete, deleting, onDismiss) {
                ChatDeleteLambda(
                    deleteTarget,
                    coroutineScope,
                    confirmArmedState,
                    selectedKeysState,
                    queryState,
                    onDelete,
                    deleting,
                    onDismiss,
                    0,
                )
            }
            ChatMessageDeleteSelectionContent(
                deleteTarget,
                selectedKeys,
                confirmArmed,
                query,
                onToggle,
                onSelectAll,
                onCancel,
                onConfirm,
            )
        }
    }

    /**
     * Reads the kind 1 fields back by slot; for this kind primaryState must be a
     * MutableFloatState.
     */
    @Composable
    private fun ReplySourceSheetContent() {
        val autoHeight = target as Animatable<*, *>
        val onSourceAction = argument as Function1<*, *>
        val offsetY = handler as Animatable<*, *>
        val coroutineScope = service as CoroutineScope
        val hasListContent = extra as State<*>
        val sources = payload as List<*>
        val sheetOffsetY = primaryState as MutableFloatState
        // window is null unless the view's parent is a DialogWindowProvider, that is, unless the
        // content is hosted in a dialog.
        val window: Window? = (LocalView.current.parent as? DialogWindowProvider)?.window
        val applyWindow = remember(window) { ChatWindowLambda(window, 1) }
        // SideEffect runs applyWindow after every successful composition, and remember(window)
        // builds a new instance only when the window changes.
        SideEffect(applyWindow)
        BoxWithConstraints(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.BottomCenter,
        ) {
            // The sheet content is called directly, with the BoxWithConstraints scope as receiver,
            // the current Composer and change flags 0.
            ChatSheetContentLambda(
                autoHeight,
                onSourceAction,
                offsetY,
                coroutineScope,
                hasListContent,
                sources,
                sheetOffsetY,
                secondaryState,
            ).invoke(this, currentComposer, 0)
        }
    }
}
