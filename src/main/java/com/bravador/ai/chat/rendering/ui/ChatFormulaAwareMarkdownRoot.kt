/*
 * Publishes null, then fills the state with the parsed formula Markdown tree, which is built on
 * the Default dispatcher.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import markdown.MarkdownNode

private suspend fun ProduceStateScope<MarkdownNode?>.produceFormulaContent(content: String) {
    value = null
    value = withContext(Dispatchers.Default) {
        convertFormulaText(content)
    }
}
