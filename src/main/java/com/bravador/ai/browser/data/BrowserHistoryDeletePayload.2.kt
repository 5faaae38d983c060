package com.bravador.ai.browser.data

import kotlinx.serialization.Serializable

/**
 * Every field is optional; an empty object decodes with clearAll false.
 */
@Serializable
data class BrowserHistoryDeletePayload(
    val url: String? = null,
    val clearAll: Boolean = false,
    val startTimeMillis: Long? = null,
    val endTimeMillis: Long? = null
)
