/*
 * Pairs a fence's language token with its body; equality compares both fields.
 */
package com.bravador.ai.chat

data class ChatMarkdownMermaidFenceKey(
  val languageToken: String,
  val content: String,
)
