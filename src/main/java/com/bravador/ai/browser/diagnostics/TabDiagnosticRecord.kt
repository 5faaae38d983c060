package com.bravador.ai.browser.diagnostics

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * One diagnostic record of an operation stage, with an optional [snapshot]
 * and extra [facts].
 */
@Serializable
internal data class TabDiagnosticRecord(
    val seq: Long,
    val wallTime: Long,
    val elapsed: Long,
    val process: String,
    val operation: String,
    val parent: String? = null,
    val stage: String,
    val source: String,
    val snapshot: TabDiagnosticSnapshot? = null,
    val facts: Map<String, JsonElement> = emptyMap(),
)
