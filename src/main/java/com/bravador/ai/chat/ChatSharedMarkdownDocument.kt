/*
 * Bundles annotated text with keyed ranges and versions, layout keys, atomic ranges and the
 * message list entry it is anchored to.
 */
package com.bravador.ai.chat

import androidx.compose.ui.text.AnnotatedString
import chat.render.MessageListEntry

data class ChatSharedMarkdownDocument(
    val text: AnnotatedString,
    val ranges: LinkedHashMap<String, IntRange>,
    val layoutKeys: Set<String>,
    val versions: LinkedHashMap<String, Int>,
    val atomicRanges: List<IntRange>,
    val anchor: MessageListEntry,
)
