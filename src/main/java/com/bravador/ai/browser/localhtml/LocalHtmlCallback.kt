/*
 * Opens content for a LocalHtmlSource or tests a string against a set, depending on kind. Kinds 0
 * to 2 read the source's URI through a content resolver, using the target itself or the
 * application context of a target WebView. Any other kind returns true when the input string is
 * not in the target set.
 */
package com.bravador.ai.browser.localhtml

import android.content.Context
import android.net.Uri
import android.webkit.WebView
import java.io.InputStream

class LocalHtmlCallback(
  private val target: Any,
  private val kind: Int,
) : (Any?) -> Any? {

  @Suppress("UNCHECKED_CAST")
  public override operator fun invoke(input: Any?): Any? = when (kind) {
    // Casts are unchecked, so a target or input of the wrong type for the kind throws
    // ClassCastException.
    0 -> openStream(target as Context, input as LocalHtmlSource)
    1 -> openStream(target as LocalHtmlOpenActivity, input as LocalHtmlSource)
    2 -> {
      val webView = target as WebView
      val source = input as LocalHtmlSource
      val context = webView.context.applicationContext
      openStream(context, source)
    }
    else -> !(target as LinkedHashSet<String>).contains(input as String)
  }

  // The source's stream from the content resolver, as LocalHtmlOpenActivity and the artifact opener read it.
  private fun openStream(context: Context, source: LocalHtmlSource): InputStream =
    context.contentResolver.openInputStream(Uri.parse(source.uri)) ?: throw IllegalStateException("文件已不可用，请重新打开文件")
}
