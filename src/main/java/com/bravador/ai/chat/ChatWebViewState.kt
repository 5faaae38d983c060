/*
 * Holds the mutable state of one WebView that renders a Mermaid diagram: the current render key,
 * load progress flags, the measured size, and the callbacks posted to or registered on the view.
 */
package com.bravador.ai.chat

import android.webkit.WebView

class ChatWebViewState(
  @JvmField val host: ChatWebViewBridge,
  @JvmField val bridge: MermaidWebViewPool,
) {
  @JvmField var loadRequest: ChatMarkdownMermaidRenderKey? = null
  @JvmField var lastUrl: String? = null
  @JvmField var lastLoadTime: Long = 0L
  @JvmField var pageLoaded: Boolean = false
  /** The size the page measured for [loadRequest] once it reported ready. */
  @JvmField var layout: ChatMarkdownMermaidSize? = null
  @JvmField var ready: Boolean = false
  @JvmField var callback: (() -> Any?)? = null
  @JvmField var pendingCheck: MarkdownWebViewLoader? = null
  @JvmField var layoutListener: WebViewLayoutListener? = null

  /**
   * Removes the posted pending check and the layout listener from the view, then nulls both, so a
   * second call does nothing further. The load and size fields are left as they are.
   */
  fun detach(view: WebView) {
    val check = pendingCheck
    if (check != null) {
      view.removeCallbacks(check)
    }
    pendingCheck = null
    layoutListener?.let { view.removeOnLayoutChangeListener(it) }
    layoutListener = null
  }
}
