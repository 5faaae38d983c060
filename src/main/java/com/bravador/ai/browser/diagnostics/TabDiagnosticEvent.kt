/*
 * Serializable event carrying tab diagnostic records with their type, evidence, process and
 * operation; schema defaults to 1, counters to zero.
 */
package com.bravador.ai.browser.diagnostics

import kotlinx.serialization.Serializable

@Serializable
internal data class TabDiagnosticEvent(
    val schema: Int = 1,
    val type: String,
    val evidence: String,
    val process: String,
    val operation: String,
    val records: List<TabDiagnosticRecord>,
    val suppressed: Long = 0,
    val dropped: Long = 0,
)
