/*
 * Disposes the shared shopping feed store when the enclosing effect leaves composition.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.runtime.DisposableEffectResult
import com.bravador.ai.shopping.ShoppingFeedStore

class ShoppingStoreDisposable(private val store: ShoppingFeedStore) : DisposableEffectResult {
    override fun dispose() = store.dispose()
}
