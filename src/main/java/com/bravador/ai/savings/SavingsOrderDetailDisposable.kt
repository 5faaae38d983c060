/*
 * Cleanup when the order detail effect leaves composition: bumps the store generation, turns
 * loading off and closes the API client.
 */
package com.bravador.ai.savings

import androidx.compose.runtime.DisposableEffectResult

internal class SavingsOrderDetailDisposable(
    private val store: SavingsOrderDetailStore,
    private val api: SavingsOrderApi,
) : DisposableEffectResult {
    override fun dispose() {
        store.generation += 1
        store.setLoading(false)
        api.client.close()
    }
}
