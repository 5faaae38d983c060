package com.bravador.ai.chat

import androidx.compose.runtime.Composable
import com.halilibo.richtext.ui.RichTextScope

/**
 * Output is the same for every caseIndex: content is called with contentState.
 */
class ChatMarkdownBlockWrapper(
    val caseIndex: Int,
    val contentState: l2.q,
    val content: @Composable (l2.q) -> Unit,
) {
    @Composable
    operator fun invoke(richTextScope: RichTextScope) {
        when (caseIndex) {
            0 -> content(contentState)
            else -> content(contentState)
        }
    }
}
