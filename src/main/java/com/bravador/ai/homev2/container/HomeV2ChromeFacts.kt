/*
 * Bundles these session, chat, model and history values into one immutable value whose equality
 * compares every field, so a change in any field yields an unequal instance.
 */
package com.bravador.ai.homev2.container

import com.bravador.ai.chat.ChatHistory
import com.bravador.ai.chat.ChatMode

data class HomeV2ChromeFacts(
    val session: String?,
    val title: String,
    val empty: Boolean,
    val generating: Boolean,
    val mode: ChatMode,
    val models: List<Any?>,
    val selected: String,
    val groupModels: List<Any?>,
    val configured: Boolean,
    val history: ChatHistory
)
