/*
 * Records a closed tab's row, wall time, operation label and a removal flag defaulting false.
 */
package com.bravador.ai.browser.diagnostics

import kotlinx.serialization.Serializable

@Serializable
internal data class TabDiagnosticClosed(
    val row: TabDiagnosticRow,
    val wallTime: Long,
    val operation: String,
    val persistedRemoval: Boolean = false
) {
    companion object
}
