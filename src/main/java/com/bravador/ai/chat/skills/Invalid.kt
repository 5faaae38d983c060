/*
 * Pairs an invalid-template reason with variable names, an empty list by default.
 */
package com.bravador.ai.chat.skills

internal data class Invalid(
    val reason: PromptTemplateInvalidReason,
    val variableNames: List<String> = emptyList()
)
