/*
 * On disposal, reports the child horizontal scroll lock as released so it is never left locked.
 */
package com.bravador.ai.homev2.content

import androidx.compose.runtime.DisposableEffectResult

private class ChatContentScrollLockDisposable(
    private val onChildHorizontalScrollLockChange: (Boolean) -> Unit,
) : DisposableEffectResult {
    override fun dispose() {
        onChildHorizontalScrollLockChange.invoke(false)
    }
}
