/*
 * Binds a session id to a Mermaid preview disk cache and a replaceable memory-invalidation
 * callback.
 */
package com.bravador.ai.chat

import com.bravador.ai.DefaultAction

internal data class Lease(
    val session: String,
    val disk: MermaidPreviewDiskCache,
    var invalidateMemory: () -> Unit = DefaultAction(1),
)
