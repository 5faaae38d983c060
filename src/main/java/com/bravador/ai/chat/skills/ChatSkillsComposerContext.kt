/*
 * Bundles the chat composer's draft text, attachments and user web references into one value.
 */
package com.bravador.ai.chat.skills

data class ChatSkillsComposerContext(
    val draft: String,
    val attachments: List<com.bravador.ai.chat.ChatAttachment>,
    val userWebReferences: List<Map<String, kotlinx.serialization.json.JsonElement>>,
)
