/*
 * Wraps the list of variable names this prompt result reports.
 */
package com.bravador.ai.chat.skills

internal data class NeedsVariables(
    val variables: List<String>
)
