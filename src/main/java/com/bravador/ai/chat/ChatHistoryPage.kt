/*
 * One serialized page of chat-session history with page, total_pages and total counts;
 * pinned_session_ids and search_scope default to empty and null when absent.
 */
package com.bravador.ai.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChatHistoryPage(
    val sessions: List<ChatSession>,
    val page: Int,
    @SerialName("total_pages") val totalPages: Int,
    val total: Int,
    @SerialName("pinned_session_ids") val pinnedSessionIds: List<String> = emptyList(),
    @SerialName("search_scope") val searchScope: ChatHistorySearchScope? = null,
)

/** The cached history records name the page HistoryPage. */
typealias HistoryPage = ChatHistoryPage
