/*
 * Packs a branch number and two untyped slots into one zero-argument function object, so a single
 * class can stand in for many small callbacks. On invoke, `kind` picks a branch that casts `first`
 * and `second` to the types that branch expects and then forwards them, builds a log string or
 * runs a side effect. The casts happen only on invoke, so a mismatched pair fails with
 * ClassCastException then, not at construction. Side-effect branches return Unit. Any kind not
 * listed passes the animatable's current value through the function in `first` and returns the
 * result as a Float.
 */
package com.bravador.ai

import android.content.Context
import android.webkit.WebView
import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.bravador.ai.chat.ChatHostRegistry
import com.bravador.ai.home.AppIconMenuOption
import com.bravador.ai.home.AppearanceMenuOption
import com.bravador.ai.home.HomeWebBrowserPinchDestination
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserDownloadRequest
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloads
import com.bravador.ai.home.webbrowser.HomeWebBrowserFullscreenEntry
import com.bravador.ai.home.webbrowser.PendingActionDispatcher
import com.bravador.ai.homev2.layout.HomeV2BrowserWebView
import java.lang.ref.WeakReference
import java.util.Locale

@Suppress("UNCHECKED_CAST")
class ActionThunk(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : () -> Any? {
    /**
     * The tab goes in `first` and the cache in `second` because branch 15 reads them in that
     * order, so swapping the arguments here would break eviction.
     */
    constructor(holder: TabWebViewCache, key: HomeWebBrowserTab) : this(15, key, holder)

    override fun invoke(): Any? = when (kind) {
        0 -> `MainActivityKt$HomeWebBrowserScreen$captureCurrentHomeWebBrowserContext$7`.describeFailure(first as HomeWebBrowserTab, second as Throwable)
        1 -> {
            (first as DownloadController).markDownloadFailed((second as AndroidHomeWebBrowserDownloadRequest).id)
            Unit
        }
        // Only the throwable's simple class name is logged, not its message or stack.
        2 -> "pinch context capture retry tabId=" + (first as String) + " type=" + (second as Throwable).javaClass.simpleName
        3 -> {
            val event = first as PinchEvent
            val destination = second as HomeWebBrowserPinchDestination
            val traceId = event.traceId
            val sampleIndex = event.sampleIndex
            // Locale.US keeps '.' as the decimal separator on any device, so a progress of 0.5
            // prints as "0.5000". Lowercasing with Locale.ROOT avoids locale-specific case rules.
            val locale = Locale.US
            val progress = String.format(locale, "%.4f", event.progress)
            val destinationName = destination.name.lowercase(Locale.ROOT)
            val progressVelocity = String.format(locale, "%.3f", event.progressVelocity)
            val horizontalVelocity = String.format(locale, "%.1f", event.horizontalVelocity)
            val velocityFresh = event.velocityFresh
            val builder = StringBuilder("pinchTrace state trace=")
            builder.append(traceId)
            builder.append(" sample=")
            builder.append(sampleIndex)
            // The phase is always written as "ended" in this branch, whatever the event holds.
            builder.append(" phase=ended progress=").append(progress).append(" destination=").append(destinationName)
            builder.append(" progressVelocity=").append(progressVelocity).append(" horizontalVelocity=").append(horizontalVelocity)
            builder.append(" velocityFresh=").append(velocityFresh).toString()
        }
        4 -> {
            val context = first as Context
            val showMessage = second as (String) -> Unit
            // The message is shown only when openFileManager reports failure by returning false.
            if (!HomeWebBrowserDownloads.openFileManager(context)) {
                showMessage("\u65e0\u6cd5\u6253\u5f00\u7cfb\u7edf\u6587\u4ef6\u7ba1\u7406\u5668")
            }
            Unit
        }
        5 -> MainActivity.describeExternalIntent(first as ExternalWebIntentRequest, second as String)
        6 -> {
            (first as (String) -> Unit)((second as FeedbackImageAttachment).id)
            Unit
        }
        7 -> {
            (first as (Any?) -> Any?)((second as AppIconMenuOption).id)
            Unit
        }
        8 -> {
            (first as (Any?) -> Any?)((second as AppearanceMenuOption).id)
            Unit
        }
        9 -> {
            val reference = first as WeakReference<HomeV2BrowserWebView>
            val url = second as String
            // The weak reference lets the WebView be collected in the meantime. The script runs
            // only if the view still exists and is still on the captured URL, so navigating away
            // first skips the refresh. The optional chaining makes the call do nothing on pages
            // that lack the object.
            val view: WebView? = reference.get()
            if (view != null && view.url == url) {
                view.evaluateJavascript("window.__bravadorReferralNativeNavigation?.refreshWallet?.()", null)
            }
            Unit
        }
        10 -> {
            val destination = first as StartupDestination
            val onReady = second as StartupContinuation
            // The continuation runs for every destination except Loading.
            if (destination != StartupDestination.Loading) {
                onReady.invoke()
            }
            Unit
        }
        11 -> {
            val manager = first as FocusManager
            val controller = second as SoftwareKeyboardController?
            manager.clearFocus(true)
            controller?.hide()
            Unit
        }
        12 -> {
            (first as PendingActionDispatcher).dispatch((second as HomeWebBrowserFullscreenEntry).id)
            Unit
        }
        13 -> {
            ChatHostRegistry.hostFor(first as ChatHostRegistry, second as String).setActive(true)
            Unit
        }
        14 -> {
            BrowserEffects.start(first as Context, second as MutableState<*>)
            Unit
        }
        15 -> {
            (second as TabWebViewCache).evict(first as HomeWebBrowserTab)
            Unit
        }
        else -> ((first as (Any?) -> Any?)((second as Animatable<*, *>).value) as Number).toFloat()
    }
}
