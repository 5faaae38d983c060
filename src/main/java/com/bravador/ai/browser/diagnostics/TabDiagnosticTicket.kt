/*
 * Marks one operation with a fresh random UUID, optionally linked to a parent.
 */
package com.bravador.ai.browser.diagnostics

import java.util.UUID

internal data class TabDiagnosticTicket(
    val operation: String = UUID.randomUUID().toString(),
    val parent: String? = null
)
