/*
 * Bundles the fixed inputs for one Markdown AST render: link hosts, Mermaid fence keys, table
 * segment and selection flags.
 */
package com.bravador.ai.chat.rendering.ui

internal data class ChatMarkdownAstRenderContext(
  val decoratedLinkHosts: Set<String>,
  val completeMermaidFenceKeys: Set<String>,
  val tableSegment: ChatMarkdownTableSegment,
  val mermaidOwnerKey: String?,
  val mergedBodySelection: Boolean,
  val sharesSelection: Boolean
)
