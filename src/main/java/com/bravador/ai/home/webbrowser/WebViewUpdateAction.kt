/*
 * A function object that applies one of two view updates, chosen by which constructor built it.
 * The visibility constructor stores mode 0 with a focus tracker, and the info-id constructor
 * stores mode 1 with an optional id. invoke casts its argument to a web view or a semantics
 * receiver according to the mode. A caller that passes the other type gets a ClassCastException.
 */
package com.bravador.ai.home.webbrowser

import android.view.View
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import com.bravador.ai.homev2.layout.HomeV2BrowserWebView
import com.bravador.ai.homev2.layout.WebViewFocusTracker
import com.bravador.ai.webview.WebViewCleanup

internal class WebViewUpdateAction private constructor(
    val mode: Int,
    val flag: Boolean,
    val payload: Any?,
) : (Any?) -> Unit {
    constructor(visible: Boolean, focusTracker: WebViewFocusTracker?) : this(0, visible, focusTracker)

    constructor(infoId: String?, selected: Boolean) : this(1, selected, infoId)

    // Mode 0 updates a web view's visibility, any other mode sets an accessibility description
    override fun invoke(view: Any?) {
        when (mode) {
            0 -> {
                val focusTracker = payload as WebViewFocusTracker?
                val webView = view as HomeV2BrowserWebView
                // A destroyed web view is left as it is, with no visibility change, padding reset
                // or tracker registration.
                if (!WebViewCleanup.isDestroyed(webView)) {
                    // INVISIBLE hides the view but keeps its layout space, whereas GONE would give
                    // that space up.
                    webView.visibility = if (flag) View.VISIBLE else View.INVISIBLE
                    webView.resetPadding()
                    focusTracker?.registerView(webView)
                }
            }

            else -> {
                val infoId = payload as String?
                val semantics = view as SemanticsPropertyReceiver
                // One of four fixed descriptions is picked, based on whether infoId is null and on
                // the selected flag.
                semantics.contentDescription = if (infoId != null) {
                    if (flag) "运行此妙招" else "添加并运行此妙招"
                } else {
                    if (flag) "从我的脚本中移除此妙招" else "添加此脚本到我的脚本"
                }
            }
        }
    }
}
