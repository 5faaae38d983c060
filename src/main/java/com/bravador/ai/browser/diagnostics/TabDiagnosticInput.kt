/*
 * Bundles tab rows with save time, revision, and blank and excluded counts.
 */
package com.bravador.ai.browser.diagnostics

data class TabDiagnosticInput(
    val tabs: List<TabDiagnosticRow>,
    val savedAt: Long = 0L,
    val revision: Long = 0L,
    val blankCount: Int,
    val excludedCount: Int,
)
