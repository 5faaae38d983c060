/*
 * Serializable row with required local and optional node and session.
 */
package com.bravador.ai.browser.diagnostics

import kotlinx.serialization.Serializable

@Serializable
data class TabDiagnosticRow(
    val local: String,
    val node: String? = null,
    val session: String? = null,
)
