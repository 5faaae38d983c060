/*
 * Wraps a HistoryPage with a version number and cache time in milliseconds for serialization.
 */
package com.bravador.ai.chat

import kotlinx.serialization.Serializable

@Serializable
internal data class StoredHistoryPageV1(val version: Int, val cachedAtMillis: Long, val page: HistoryPage)
