/*
 * Holds the tab diagnostic settings as an immutable serializable value.
 */
package com.bravador.ai.browser.diagnostics

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding an empty object yields a disabled config with empty
 * lists, a 64 KiB checkpoint limit and a 4 KiB event-context limit.
 */
@Serializable
internal data class TabDiagnosticConfig(
    val enabled: Boolean = false,
    val platforms: List<String> = emptyList(),
    val targetAccountIdHashes: List<String> = emptyList(),
    val schemaVersion: Int = 1,
    val ringCapacity: Int = 50,
    val closedIdentityCapacity: Int = 128,
    val maxTabs: Int = 512,
    val checkpointMaxBytes: Int = 64 * 1024,
    val eventContextMaxBytes: Int = 4 * 1024,
    val eventTimelineCapacity: Int = 8,
    val checkpointMinIntervalMillis: Long = 2_000,
    val retentionDays: Int = 7,
    val maxEventsPerProcessPerType: Int = 1,
    val maxEventsPer24Hours: Int = 3,
)
