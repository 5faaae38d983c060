/*
 * Holds a parsed template's text, its prompt variables and a structured flag as a plain value.
 */
package com.bravador.ai.chat.skills

internal data class ParsedTemplate(
    val text: String,
    val variables: List<PromptTemplateVariable>,
    val structured: Boolean
)
