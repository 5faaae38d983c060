/*
 * Clears the input state's "searchEngine" resource selection when the owning effect leaves
 * composition.
 */
package com.bravador.ai.homev2.input

import androidx.compose.runtime.DisposableEffectResult

internal class HomeV2SearchEngineMenuDisposable(
    private val input: HomeV2InputState,
) : DisposableEffectResult {
    override fun dispose() {
        input.setResourceSelected("searchEngine", false)
    }
}
