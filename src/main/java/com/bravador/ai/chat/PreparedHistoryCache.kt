/*
 * Holds an optional history snapshot together with an optional display page.
 */
package com.bravador.ai.chat

internal data class PreparedHistoryCache(
    val record: HistorySnapshot?,
    val displayPage: HistoryDisplayPage?,
)
