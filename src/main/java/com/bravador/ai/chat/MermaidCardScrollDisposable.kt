/*
 * Disposal handle that unregisters a card's scroll state from the host's visibleCards collection,
 * keeping it in step with composed cards.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.DisposableEffectResult

/** 离开组合时从 store 中移除该滚动状态。 */
internal class MermaidCardScrollDisposable(
    private val store: ChatHost,
    private val state: ScrollState,
) : DisposableEffectResult {
    override fun dispose() {
        store.visibleCards.remove(state)
    }
}
