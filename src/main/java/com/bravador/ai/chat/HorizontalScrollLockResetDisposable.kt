/*
 * On dispose, reports false to the scroll-lock callback, so the lock reads as released once the
 * effect leaves.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.DisposableEffectResult

private class HorizontalScrollLockResetDisposable(
    private val onChildHorizontalScrollLockChange: (Boolean) -> Unit,
) : DisposableEffectResult {
    override fun dispose() {
        onChildHorizontalScrollLockChange(false)
    }
}
