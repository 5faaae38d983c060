/*
 * Carries what is needed to run a prompt skill: the template and user text, the composed final
 * text and HTML, the icon, attachments and web references, plus flags for auto-submit, variables
 * and discarded preset references.
 */
package com.bravador.ai.chat.skills

import kotlinx.serialization.json.JsonElement

internal data class PromptExecutionIntent(
    val promptId: String,
    val promptTitle: String,
    val promptText: String,
    val userSupplement: String,
    val finalText: String,
    val safeHtml: String,
    val iconPresentation: ChatSkillIconPresentation,
    val attachments: List<com.bravador.ai.chat.ChatAttachment>,
    val userWebReferences: List<Map<String, JsonElement>>,
    val autoSubmit: Boolean,
    val hadVariables: Boolean,
    val presetReferencesDiscarded: Boolean,
    val skillRef: SkillReference?,
)
