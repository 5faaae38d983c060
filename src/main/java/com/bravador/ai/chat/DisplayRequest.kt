/*
 * Pairs a mermaid render key and optional owner with three callbacks.
 */
package com.bravador.ai.chat

data class DisplayRequest(
    val key: ChatMarkdownMermaidRenderKey,
    val ownerKey: String?,
    val onSize: SizeCallback,
    val onFailed: FailureCallback,
    val onGone: ChatThoughtEntryRestart,
)
