/*
 * Serializable cache entry that stores one history page with its cache time and pin-migration
 * state.
 */
package com.bravador.ai.chat

import kotlinx.serialization.Serializable

@Serializable
internal data class ChatHistoryCacheRecord(
    val version: Int = 2,
    val pinMigrationVersion: Int,
    val pinMigrationItems: List<String> = emptyList(),
    val cachedAtMillis: Long,
    val page: HistoryPage,
)
