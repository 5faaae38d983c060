/*
 * Holds one page of history url entries and an optional next offset.
 */
package com.bravador.ai.browser.data

data class BrowserHistoryPage(
    val urls: List<BrowserHistoryUrlEntry>,
    val nextOffset: Int?
)
