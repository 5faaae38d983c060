package com.bravador.ai.wallet

import androidx.compose.runtime.DisposableEffectResult
import com.bravador.ai.savings.SavingsDetailDisposer
import com.bravador.ai.savings.SavingsOrderApi

/** Deactivates a store and closes its API client on dispose. */
class StoreDisposeResult(
    private val store: SavingsDetailDisposer,
    private val api: SavingsOrderApi,
) : DisposableEffectResult {
    override fun dispose() {
        // The generation changes on every dispose, before the store is deactivated.
        store.generation++
        store.setActive(false)
        // The client is closed here, so the api cannot be reused afterwards.
        api.client.close()
    }
}
