package com.bravador.ai.chat

import androidx.compose.runtime.compositionLocalOf

/**
 * What a reply's Markdown views read from the message list around them: where each Markdown node's text starts in
 * the reply's shared selection text (a node to its start, as [Document.nodeRanges]), and the formula sizes measured
 * in the chat, by formula source. Outside a list that keeps them, both are empty.
 */
val LocalSelectionNodeRanges = compositionLocalOf<Map<*, *>> { emptyMap<Any?, Any?>() }
val LocalChatSourceCache = compositionLocalOf<Map<String, ChatMarkdownFormulaSize?>> { emptyMap() }
