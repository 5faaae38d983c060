/*
 * Records one visited page with its title and visit time in epoch milliseconds.
 */
package com.bravador.ai.browser.data

import kotlinx.serialization.Serializable

@Serializable
data class BrowserNavigationEntry(
    val url: String,
    val title: String,
    val timestampMillis: Long,
)
