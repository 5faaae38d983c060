package com.bravador.ai.homev2.content

import androidx.compose.runtime.snapshotFlow
import com.bravador.ai.chat.MermaidRenderCoordinator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/**
 * Suspends on `first { it }` until the snapshot reads true, and returns that true. The `scope`
 * argument is not read.
 */
internal class ChatContentMermaidReadyCollector(
    private val mermaidRenderCoordinator: MermaidRenderCoordinator,
) {
    // Suspends until every demanded Mermaid preview is ready or shown by one of the pooled WebViews.
    suspend operator fun invoke(scope: CoroutineScope): Boolean =
        snapshotFlow {
            // Read so the flow re-evaluates whenever the generation changes.
            mermaidRenderCoordinator.generationState.intValue
            // A detached or hidden host keeps the result false. With an empty demand list, it
            // turns true as soon as the host is attached and visible.
            val hostState = mermaidRenderCoordinator.hostState
            hostState.isAttached && hostState.isVisible &&
                mermaidRenderCoordinator.demandList.all { preparation ->
                    mermaidRenderCoordinator.readyKeys.contains(preparation) ||
                        mermaidRenderCoordinator.pooledViews.any { webView ->
                            MermaidRenderCoordinator.isRendered(webView, preparation.key.source, preparation.key)
                        }
                }
        }.first { it }
}
