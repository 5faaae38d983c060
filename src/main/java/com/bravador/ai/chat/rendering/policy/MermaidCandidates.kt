/*
 * Mermaid requests to run, plus a count of skipped candidates.
 */
package com.bravador.ai.chat.rendering.policy

internal data class MermaidCandidates(
    val requests: List<MermaidCandidate>,
    val skipped: Int,
)
