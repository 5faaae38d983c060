/*
 * Serializable record of a tab set at save time: counts, set and order digests, rows, and save
 * metadata.
 */
package com.bravador.ai.browser.diagnostics

import kotlinx.serialization.Serializable

@Serializable
internal data class TabDiagnosticSnapshot(
    val count: Int,
    val setDigest: String,
    val orderDigest: String,
    val rows: List<TabDiagnosticRow>,
    val complete: Boolean,
    val savedAt: Long,
    val revision: Long,
    val blankCount: Int,
    val excludedCount: Int
)
