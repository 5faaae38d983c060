/*
 * Shows a code block inside a height-capped viewport, using a syntax-highlight snapshot that
 * parseContent produces in the background. The snapshot is used only while it still matches the
 * current language and content. Its source is split into lines with start offsets. A measured
 * monospace column width and the widest tab-adjusted line set the content width, and the line
 * count times the row height sets the height. These sizes, the lines and the highlight lines go to
 * ChatMarkdownLazyCodeViewportContent inside a ChatTextContainer holding the snapshot text.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import com.bravador.ai.chat.ChatCodeSyntaxColors
import com.bravador.ai.chat.ChatTextContainer
import com.bravador.ai.chat.rendering.policy.ChatMarkdownCodeSourceLine
import com.bravador.ai.chat.rendering.policy.ChatMarkdownRenderPlanner
import com.bravador.ai.chat.rendering.policy.HighlightSnapshot

@Composable
fun ChatMarkdownLazyCodeViewport(
  content: String,
  language: String?,
  codeColors: ChatCodeSyntaxColors?,
  textColor: Color,
  fontSize: TextUnit,
  lineHeight: TextUnit,
  padding: Dp,
  viewportHeight: Dp,
  horizontalScrollState: ScrollState,
  modifier: Modifier?,
  lineRevision: String?,
  parseContent: suspend (String, String?) -> HighlightSnapshot? = { _, _ -> null },
) {
  // The value starts as null and is reset and recomputed whenever content, language or
  // lineRevision changes. With the default parseContent it stays null.
  val highlightSnapshot by
    produceState<HighlightSnapshot?>(
      initialValue = null,
      content,
      language,
      lineRevision,
    ) {
      value = parseContent(content, language)
    }
  // A snapshot is stale once the language changed or the content no longer starts with its source.
  val snapshot = highlightSnapshot
    ?.takeIf { it.language == language && content.startsWith(it.source) }
  val snapshotContent = snapshot?.source.orEmpty()
  // Lines split on '\n' and drop a trailing '\r'; for example "a\r\nb" gives (start 0, "a") and
  // (start 3, "b"). A trailing newline adds a final empty line, and an empty source gives one
  // empty line at 0.
  val lines = remember(snapshotContent) {
    val result = ArrayList<ChatMarkdownCodeSourceLine>()
    var lineStart = 0
    snapshotContent.forEachIndexed { index, character ->
      if (character != '\n') return@forEachIndexed
      result += ChatMarkdownCodeSourceLine(
        start = lineStart,
        text = snapshotContent.substring(lineStart, index).removeSuffix("\r"),
      )
      lineStart = index + 1
    }
    result += ChatMarkdownCodeSourceLine(
      start = lineStart,
      text = snapshotContent.substring(lineStart).removeSuffix("\r"),
    )
    result
  }
  val maxColumns = remember(lines) {
    lines.maxOfOrNull {
        ChatMarkdownRenderPlanner.computeTabAdjustedLength(it.text)
      }
      ?.coerceAtMost(4096)
      ?: 0
  }
  val highlightLines = snapshot?.lines.orEmpty()
  val density = LocalDensity.current
  val textMeasurer = rememberTextMeasurer()
  // The width of one "M" serves as the pixel width of every column, floored at 1 so widths are
  // never zero.
  val columnWidthPx = remember(textMeasurer, fontSize, density) {
    textMeasurer.measure(
      "M",
      TextStyle(fontSize = fontSize, fontFamily = FontFamily.Monospace),
      softWrap = false,
      maxLines = 1,
    )
      .size.width.coerceAtLeast(1)
  }
  val contentWidth = remember(density, columnWidthPx, maxColumns, padding) {
    val horizontalPaddingPx = with(density) { padding.roundToPx().coerceAtLeast(0) }
    // The sum is computed in Long so it cannot overflow before clamping; with 8px padding, a 10px
    // column and 50 columns it is 16 + 500 = 516px.
    val contentPx = (
      2L * horizontalPaddingPx +
        columnWidthPx.coerceAtLeast(1).toLong() * maxColumns.coerceAtLeast(0)
      )
      .coerceIn(1L, 32_760L)
      .toInt()
    with(density) { contentPx.toDp() }
  }
  val rowHeight = with(density) { lineHeight.toDp() }
  // Without a snapshot the height still counts the raw content's lines, so space is reserved
  // before highlighting arrives; "a\nb\n" counts 3.
  val renderedLineCount = if (snapshot == null) {
    remember(content) { content.lineSequence().count() }
  } else {
    lines.size
  }
  // With 8dp padding, 3 lines and 20dp rows this is 76dp, unless viewportHeight is smaller.
  val contentHeight = minOf(viewportHeight, padding * 2 + renderedLineCount * rowHeight)
  ChatTextContainer(
    AnnotatedString(snapshot?.text.orEmpty()),
    style = TextStyle(
      color = textColor,
      fontSize = fontSize,
      fontFamily = FontFamily.Monospace,
      lineHeight = lineHeight,
    ),
  ) {
    ChatMarkdownLazyCodeViewportContent(
      modifier = modifier,
      viewportHeight = contentHeight,
      contentWidth = contentWidth,
      scrollState = horizontalScrollState,
      padding = padding,
      sourceLines = lines,
      highlightLines = highlightLines,
      codeColors = codeColors,
      rowHeight = rowHeight,
      textColor = textColor,
      fontSize = fontSize,
      lineHeight = lineHeight,
    )
  }
}
