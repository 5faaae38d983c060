/*
 * Releases one reference to a card key in the host's failed-key counts on disposal, and on the
 * last release may clear the pending pair.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.DisposableEffectResult

/** 释放该卡片 key 在 failedKeys 中的计数。 */
internal class MermaidCardKeyDisposable(
    private val store: ChatHost,
    private val key: CardKey,
) : DisposableEffectResult {
    override fun dispose() {
        val count = store.failedKeys[key] ?: return
        // For example, a count of 2 drops to 1, while a count of 1 removes the entry.
        if (count <= 1) {
            store.failedKeys.remove(key)
            if (key !in store.visibleKeys) {
                // 仅当 pendingPair 的 key 也是本卡才清。
                if (store.getPendingPair()?.first == key) {
                    store.pendingPair.value = null
                }
            }
        } else {
            store.failedKeys[key] = count - 1
        }
    }
}
