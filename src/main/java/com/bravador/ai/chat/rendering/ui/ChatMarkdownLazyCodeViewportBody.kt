/*
 * Lays out highlighted code lines as a lazily composed column inside a horizontally scrolling row,
 * so long lines scroll sideways and only visible lines are composed. It must run in a
 * BoxWithConstraintsScope because the column width comes from the box's maxWidth. Each line is
 * drawn by LineHighlightItem, which shares the row list, spans and colours.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.bravador.ai.chat.ChatCodeSyntaxColors

class ChatMarkdownLazyCodeViewportBody(
    val minWidth: Dp,
    val scrollState: ScrollState,
    val padding: Dp,
    val rows: List<CodeHighlightRow>,
    val rowSpans: List<MarkdownTextSpan>,
    val theme: ChatCodeSyntaxColors,
    val cellPadding: Dp,
    val headerBackground: androidx.compose.ui.graphics.Color,
    val border: androidx.compose.ui.graphics.Color,
    val textColor: androidx.compose.ui.graphics.Color,
) {
    @Composable
    fun BoxWithConstraintsScope.Content() {
        // The column is never narrower than minWidth. For example, with maxWidth 300dp and
        // minWidth 480dp the column is 480dp, and the row scrolls the remaining 180dp.
        val canvasWidth = maxOf(maxWidth, minWidth)
        Row(
            modifier = Modifier.horizontalScroll(scrollState),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            LazyColumn(
                modifier = Modifier
                    .width(canvasWidth)
                    .fillMaxHeight(),
                contentPadding = PaddingValues(padding),
            ) {
                // Keys come from each row, and lazy lists reject duplicate keys, so no two rows
                // may map to the same key.
                val rowKey = ChatMarkdownRowKey(1)
                items(
                    count = rows.size,
                    key = { index -> rowKey(rows[index]) },
                    contentType = { ChatMarkdownContentType.LazyCodeHighlightRow },
                ) { index ->
                    LineHighlightItem(
                        rows = rows,
                        rowSpans = rowSpans,
                        theme = theme,
                        cellPadding = cellPadding,
                        headerBackground = headerBackground,
                        border = border,
                        textColor = textColor,
                    ).invoke(index)
                }
            }
        }
    }
}
