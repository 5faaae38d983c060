/*
 * Renders one line of a code block as a lazy list item. The block-wide highlight ranges are
 * clipped to that line and shifted to offsets within it, then the text is styled through
 * highlightCode and placed in a line container.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.bravador.ai.chat.ChatCodeSyntaxColors
import com.bravador.ai.chat.CodeLineContainer
import com.bravador.ai.chat.highlightCode
import com.bravador.ai.chat.rendering.policy.ChatMarkdownCodeSourceLine

/** 代码块 `lines` 的列表项；每行独立按 sourceStart 高亮。 */
class LineHighlightItem(
    val lines: List<ChatMarkdownCodeSourceLine>,
    val ranges: List<IntRange>,
    val style: ChatCodeSyntaxColors,
    val cornerRadius: Float,
    val backgroundColor: Color,
    val highlightColor: Color,
    val textColor: Color,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val line = lines[index]

        // 把整段代码的高亮区间裁剪到当前行，并换算为行内偏移
        val lineRanges: List<IntRange> = remember(line, ranges) {
            if (ranges.isEmpty() || line.text.isEmpty()) {
                emptyList()
            } else {
                val lineEnd = line.sourceStart + line.text.length
                ranges
                    .asSequence()
                    .filter { it.last >= line.sourceStart }
                    .takeWhile { it.first < lineEnd }
                    .map { range ->
                        (maxOf(range.first, line.sourceStart) - line.sourceStart) until
                            (minOf(range.last + 1, lineEnd) - line.sourceStart)
                    }
                    .toList()
            }
        }
        // Keyed on the text, the clipped ranges and the colors, so the styled string is rebuilt
        // only when one of them changes.
        val annotated = remember(line.text, lineRanges, style) {
            highlightCode(line.text, lineRanges, style)
        }

        CodeLineContainer(
            {
                ChatMarkdownCodeText(
                    annotated = annotated,
                    backgroundColor = backgroundColor,
                    highlightColor = highlightColor,
                    cornerRadius = cornerRadius,
                    textColor = textColor,
                )
            },
            line.sourceStart,
        )
    }
}
