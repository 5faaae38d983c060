package com.bravador.ai.homev2.layout

import androidx.compose.runtime.DisposableEffectResult

/**
 * The chat viewport anchor's dispose: an armed keyboard scroll request is dropped with the anchor,
 * so a list that leaves composition is never scrolled afterwards.
 */
internal class ViewportAnchorDisposable(
    private val gate: ScrollTargetCalculator,
) : DisposableEffectResult {
    override fun dispose() {
        gate.awaitingLayout = false
        gate.needsScroll = false
    }
}
