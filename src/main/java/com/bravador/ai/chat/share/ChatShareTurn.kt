/*
 * Holds one turn's id with its ordered message id collections; equality compares all four fields.
 */
package com.bravador.ai.chat.share

import androidx.compose.runtime.Immutable

@Immutable
internal data class ChatShareTurn(
    val id: String,
    val messageIds: LinkedHashSet<String>,
    val sourceMessageIds: ArrayList<String>,
    val items: List<String>,
)
