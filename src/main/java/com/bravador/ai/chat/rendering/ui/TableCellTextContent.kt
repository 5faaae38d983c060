/*
 * Draws a table cell's text as full-width rich text on a single line. A null cell draws nothing.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.halilibo.richtext.ui.RichTextScope
import com.halilibo.richtext.ui.string.Text

class TableCellTextContent(
    val text: TableCell?,
) : @Composable RichTextScope.() -> Unit {
    @Composable
    override fun invoke(scope: RichTextScope) {
        text?.let {
            // Soft wrapping is off, so long cell text stays on one line and does not break at the
            // cell width.
            scope.Text(
                it.text,
                Modifier.fillMaxWidth(),
                softWrap = false,
            )
        }
    }
}
