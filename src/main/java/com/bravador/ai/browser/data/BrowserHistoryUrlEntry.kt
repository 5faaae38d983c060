package com.bravador.ai.browser.data

/** URL row of the browser history. */
data class BrowserHistoryUrlEntry(
    val id: Long,
    val url: String,
    val title: String,
    val typedCount: Int,
    val visitCount: Int,
    val lastVisitTimeMillis: Long,
    val hidden: Boolean
)
