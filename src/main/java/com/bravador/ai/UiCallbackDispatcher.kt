/*
 * Packs several unrelated one-argument callbacks into one function class. The mode chooses which
 * one runs, and the argument is cast to the type that branch expects. Branches set layer alpha,
 * set semantics descriptions, tear down a WebView, return a dispose handler for an effect, or
 * report a portal load error to analytics. Mode 0 only casts its argument.
 */
package com.bravador.ai

import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import com.bravador.ai.analyze.AnalyticsReporter
import com.bravador.ai.feedback.FeedbackEntryMode
import com.bravador.ai.webview.isWebViewRetained

class UiCallbackDispatcher(private val mode: Int) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        // Passing an argument of the wrong type for the mode throws ClassCastException at the
        // cast.
        when (mode) {
            0 -> {
                p1 as FeedbackEntryMode
                return Unit
            }
            1 -> {
                val scope = p1 as GraphicsLayerScope
                // Alpha 0 hides the layer while it still takes its layout space. Mode 3 restores
                // it with alpha 1.
                scope.alpha = 0.0f
                return Unit
            }
            2 -> {
                val receiver = p1 as SemanticsPropertyReceiver
                // The description reads "clear search".
                receiver.contentDescription = "清空搜索"
                return Unit
            }
            3 -> {
                val scope = p1 as GraphicsLayerScope
                scope.alpha = 1.0f
                return Unit
            }
            4 -> {
                val view = p1 as WebView
                // A retained WebView stays alive; otherwise tear it down step by step, ignoring failures
                if (!isWebViewRetained(view)) {
                    // The script interface is removed and the page is blanked before destroy. The
                    // view is detached from its parent before destroy is called.
                    runCatching { view.removeJavascriptInterface("BravadorYoda") }
                    runCatching { view.stopLoading() }
                    runCatching { view.loadUrl("about:blank") }
                    runCatching { view.clearHistory() }
                    runCatching { (view.parent as? ViewGroup)?.removeView(view) }
                    runCatching { view.removeAllViews() }
                    runCatching { view.destroy() }
                }
                return Unit
            }
            5 -> {
                p1 as DisposableEffectScope
                // The returned object serves as the effect's dispose result.
                return SettingsScreenOnDispose()
            }
            6 -> {
                val receiver = p1 as SemanticsPropertyReceiver
                // The description reads "search results".
                receiver.contentDescription = "搜索结果"
                return Unit
            }
            else -> {
                val reason = p1 as String
                // The reason is sent with a fixed event name and home portal source, and the last
                // two fields are left null.
                AnalyticsReporter.reportEvent(24, "portal_load_error", "home_portal", reason, null, null)
                return Unit
            }
        }
    }
}
