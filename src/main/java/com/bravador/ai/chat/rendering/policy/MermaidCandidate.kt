/*
 * Pairs Mermaid source text with the key of its owner.
 */
package com.bravador.ai.chat.rendering.policy

internal data class MermaidCandidate(
    val ownerKey: String,
    val source: String,
)
