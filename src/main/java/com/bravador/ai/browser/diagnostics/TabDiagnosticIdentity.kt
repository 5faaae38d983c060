/*
 * Tab identity for diagnostics: a local id plus optional node and session ids.
 */
package com.bravador.ai.browser.diagnostics

internal data class TabDiagnosticIdentity(
    val localId: String,
    val nodeId: Int?,
    val sessionId: Int?,
)
