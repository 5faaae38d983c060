/*
 * Immutable description of how a tool call is shown: kind, title, icon flag, inputs or raw input,
 * search summary, code candidates, tables and content state.
 */
package com.bravador.ai.chat

data class ChatIFindToolPresentation(
    val toolName: String?,
    val kind: ChatIFindToolKind,
    val title: String,
    val showsIcon: Boolean,
    val usesRawInput: Boolean,
    val inputItems: List<ChatToolInputItem>,
    val rawInput: String?,
    val searchMetadataSummary: String?,
    val codeCandidates: List<ChatIFindCodeCandidate>,
    val tables: List<ChatIFindTable>,
    val state: ChatIFindToolContentState,
)
