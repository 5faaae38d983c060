/*
 * Disposes a grid-bound effect by cancelling pending work on the wrapped shopping request.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.DisposableEffectResult
import com.bravador.ai.shopping.ShoppingRequestWrapper

class GridStateDisposable(
    private val entry: ShoppingRequestWrapper,
    private val grid: LazyStaggeredGridState,
) : DisposableEffectResult {
    override fun dispose() {
        // The scroll position is read but not kept anywhere.
        grid.firstVisibleItemIndex
        grid.firstVisibleItemScrollOffset
        // Called when the effect leaves composition or its keys change, so pending request work is
        // cancelled at that point.
        entry.request.cancelPending()
    }
}
