/*
 * Serializable holder of an optional url, a clearAll flag and an optional millisecond time range;
 * all fields default to null or false.
 */
package com.bravador.ai.browser.data

import kotlinx.serialization.Serializable

@Serializable
data class BrowserHistoryDeletePayload(
    val url: String? = null,
    val clearAll: Boolean = false,
    val startTimeMillis: Long? = null,
    val endTimeMillis: Long? = null,
)
