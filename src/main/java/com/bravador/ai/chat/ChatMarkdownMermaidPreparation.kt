/*
 * Pairs an owner key with a ChatMarkdownMermaidRenderKey, compared by value.
 */
package com.bravador.ai.chat

data class ChatMarkdownMermaidPreparation(
    val ownerKey: String,
    val key: ChatMarkdownMermaidRenderKey,
)
