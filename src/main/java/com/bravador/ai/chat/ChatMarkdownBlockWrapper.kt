/*
 * Renders one markdown node by handing the stored node to the content lambda. The RichTextScope
 * receiver goes unread, and every caseIndex takes the same path.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.Composable
import com.halilibo.richtext.ui.RichTextScope

class ChatMarkdownBlockWrapper(
    val caseIndex: Int,
    val contentState: com.halilibo.richtext.markdown.node.AstNode,
    val content: @Composable (com.halilibo.richtext.markdown.node.AstNode) -> Unit,
) {
    @Composable
    operator fun invoke(richTextScope: RichTextScope) {
        when (caseIndex) {
            0 -> content(contentState)
            else -> content(contentState)
        }
    }
}
