/*
 * Holds a formula size fixed at construction and, on request, passes its width and height in dp
 * plus the scroll flag to whatever callback the State currently holds; a null size sends nothing.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.State

class ChatRaTeXInlineSizeNotifier(
    private val contentSize: ChatMarkdownFormulaSize?,
    private val horizontallyScrollable: Boolean,
    private val currentOnContentSizeChanged: State<(Int, Int, Boolean) -> Unit>,
) {
    fun notifyContentSize() {
        val contentSize = contentSize ?: return
        currentOnContentSizeChanged.value(
            contentSize.widthDp,
            contentSize.heightDp,
            horizontallyScrollable,
        )
    }
}
