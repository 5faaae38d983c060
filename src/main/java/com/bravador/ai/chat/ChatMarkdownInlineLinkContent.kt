/*
 * Renders one inline Markdown link by forwarding its stored span data, the receiver Density and
 * the composition's UriHandler to InlineLinkStyleContent. The call is wrapped in DisableSelection
 * so the link stays out of text selection.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.Density

class ChatMarkdownInlineLinkContent(
  private val start: Int,
  private val link: ChatTextMeasureParams,
  private val spans: ArrayList<Any?>,
  private val fromIndex: Int,
  private val toIndex: Int,
  private val color: Int,
  private val style: Int,
  private val parts: ArrayList<Any?>,
) {
  @Composable
  operator fun Density.invoke(it: String) {
    val uriHandler = LocalUriHandler.current
    DisableSelection {
      InlineLinkStyleContent(this@invoke, start, link, spans, fromIndex, toIndex, color, style, parts, uriHandler)
    }
  }
}
