/*
 * On disposal, bumps selectionRevision by one, so any revision captured earlier no longer equals
 * the current counter.
 */
package com.bravador.ai.chat.multichat

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableIntState

class SelectionRevisionDisposable(
    private val selectionRevision: MutableIntState
) : DisposableEffectResult {
    override fun dispose() {
        selectionRevision.intValue = selectionRevision.intValue + 1
    }
}
