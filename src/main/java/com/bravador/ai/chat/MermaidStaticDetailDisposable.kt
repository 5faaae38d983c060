/*
 * Resets the host's busy state on disposal, whether or not this view set it.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.DisposableEffectResult

/** 离开组合时释放详情 busy 状态。 */
internal class MermaidStaticDetailDisposable(
    private val store: ChatHost,
) : DisposableEffectResult {
    override fun dispose() {
        store.setBusy(false)
    }
}
