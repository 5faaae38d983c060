package com.bravador.ai.chat

import android.webkit.WebView

class ChatWebViewState(
  val host: ChatWebViewBridge,
  val bridge: MermaidWebViewPool,
) {
  var loadRequest: ChatMarkdownMermaidRenderKey? = null
  var lastUrl: String? = null
  var lastLoadTime: Long = 0L
  var pageLoaded: Boolean = false
  var client: ChatMarkdownMermaidSize? = null
  var ready: Boolean = false
  var callback: ChatDeferredAction2? = null
  var pendingCheck: MarkdownWebViewLoader? = null
  var layoutListener: WebViewLayoutListener? = null

  /**
   * Unregisters from `view` the pending check and layout listener added to it, then clears both,
   * so a repeat call does nothing.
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
