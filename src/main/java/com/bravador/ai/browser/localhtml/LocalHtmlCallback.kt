package com.bravador.ai.browser.localhtml

import android.content.Context
import android.webkit.WebView

/**
 * Behaviour depends on kind. target and input must have the types that branch casts to, or invoke
 * throws ClassCastException.
 */
class LocalHtmlCallback(
  private val target: Any,
  private val kind: Int,
) : (Any?) -> Any? {

  @Suppress("UNCHECKED_CAST")
  public override operator fun invoke(input: Any?): Any? = when (kind) {
    0 -> openArtifactSource(target as Context, input as LocalHtmlSource)
    1 -> openStream(target as LocalHtmlOpenActivity, input as LocalHtmlSource)
    2 -> {
      val webView = target as WebView
      val source = input as LocalHtmlSource
      val context = webView.context.applicationContext
      org.slf4j.helpers.h.g0(context, source)
    }
    else -> !(target as LinkedHashSet<String>).contains(input as String)
  }
}
