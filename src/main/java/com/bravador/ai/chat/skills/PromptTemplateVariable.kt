package com.bravador.ai.chat.skills

/** Prompt 模板变量。 */
data class PromptTemplateVariable(
    val name: String,
    val defaultValue: String,
    val required: Boolean,
)
