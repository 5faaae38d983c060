/*
 * Disposal result that first cancels the store's coroutine scope and then closes its API client
 * when the effect leaves composition.
 */
package com.bravador.ai.wallet

import androidx.compose.runtime.DisposableEffectResult
import kotlinx.coroutines.cancel

internal class WalletStoreDisposable(
    private val store: WalletStore,
) : DisposableEffectResult {
    override fun dispose() {
        store.scope.cancel()
        store.api.client.close()
    }
}
