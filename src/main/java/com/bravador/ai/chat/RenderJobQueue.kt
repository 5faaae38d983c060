/*
 * A data class of mermaid window state whose every field defaults to empty or false.
 */
package com.bravador.ai.chat

data class ChatMarkdownMermaidWindow(
  val visibleOwners: Map<String, ChatMarkdownMermaidWindowOwner> = emptyMap(),
  val retainedPages: Map<Int, Int> = emptyMap(),
  val mayStart: Boolean = false,
  val lowSpeed: Boolean = false,
  val initial: Boolean = false,
  val anchorMeasured: Boolean = false,
)
