/*
 * Groups conversation session summaries under one history section.
 */
package com.bravador.ai.home

data class HomeHistoryGroup(
    val section: HomeHistorySection,
    val sessions: ArrayList<ConversationSessionSummaryDto>,
)
