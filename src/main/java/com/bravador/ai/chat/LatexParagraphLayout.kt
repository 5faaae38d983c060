/*
 * Raises a paragraph's line height so that inline LaTeX formulas fit. inlineParagraphLineHeight
 * gathers the distinct formulas in the node's text, takes the tallest measured height, and
 * provides the resulting line height through LocalTextStyle to content.
 */
package com.bravador.ai.chat

import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.sp
import java.util.ArrayDeque
import markdown.CodeNode
import markdown.MarkdownNode
import markdown.TextNode

internal object LatexParagraphLayout {
  /**
   * Trim.Both drops the added line-height space above the first line and below the last line.
   */
  val lineHeightStyle =
    LineHeightStyle(
      alignment = LineHeightStyle.Alignment.Proportional,
      trim = LineHeightStyle.Trim.Both,
      mode = LineHeightStyle.Mode.Minimum,
    )

  @Composable
  fun inlineParagraphLineHeight(
    astNode: MarkdownNode,
    codeFenceState: CodeFenceState?,
    baseSizeSp: Float,
    content: @Composable () -> Unit,
  ) {
    val latexFragments =
      buildSet {
        // This is a breadth-first walk. A code node's subtree is never entered, so formulas inside
        // code are ignored, and the set keeps each formula only once.
        val queue = ArrayDeque<MarkdownNode>()
        queue.add(astNode)
        while (queue.isNotEmpty()) {
          val currentNode = queue.removeFirst()
          when (val type = currentNode.type) {
            is CodeNode -> {}

            is TextNode -> {
              splitMath(type.literal)
                .filterIsInstance<ChatLatexFormula>()
                .forEach { add(it.data) }
            }

            else -> {
              currentNode.children.forEach(queue::addLast)
            }
          }
        }
      }.toList()
    val density = LocalDensity.current
    val inflatedLineHeight =
      latexFragments
        .maxOfOrNull { latex ->
          (codeFenceState?.lookup(latex) ?: BrowserStepFactory.measureLatex(latex)).heightDp
        }?.let { maxHeightPx ->
          val fontScale = density.fontScale.coerceAtLeast(0.01f)
          val baseFontSizePx = baseSizeSp * fontScale
          // Formulas no taller than the base font, or more than twice as tall, keep the base line height.
          val shouldIgnoreOutlier =
            maxHeightPx.toFloat() <= baseFontSizePx ||
                maxHeightPx.toFloat() > (baseFontSizePx * 2f)

          if (shouldIgnoreOutlier) {
            baseSizeSp
          } else {
            ((maxHeightPx.toFloat() / fontScale) + 4f).coerceAtLeast(baseSizeSp)
          }
        } ?: baseSizeSp

    // Without formulas the inherited style is left untouched. With formulas, even outliers,
    // lineHeightStyle is applied.
    if (latexFragments.isNotEmpty()) {
      CompositionLocalProvider(
        LocalTextStyle provides
          LocalTextStyle.current.copy(
            lineHeight = inflatedLineHeight.sp,
            lineHeightStyle = lineHeightStyle,
          ),
      ) {
        content()
      }
    } else {
      content()
    }
  }
}
