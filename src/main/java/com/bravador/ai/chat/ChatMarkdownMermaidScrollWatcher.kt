package com.bravador.ai.chat

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow

/**
 * Forwards changes of the latest scrolling flag to the render coordinator.
 */
internal class ChatMarkdownMermaidScrollWatcher(
    private val latestScrolling: State<() -> Boolean>,
    private val coordinator: MermaidRenderCoordinator,
) {
    suspend fun run() {
        // The lambda is read through the State on each snapshot, so a replaced lambda is used;
        // repeated equal values are not re-sent.
        snapshotFlow { latestScrolling.value() }
            .collect { coordinator.updateScrolling(it) }
    }
}
