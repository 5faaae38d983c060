/*
 * Looks up the controller's history cache store at call time and awaits its clearAll, touching no
 * other state.
 */
package com.bravador.ai.chat

/**
 * [SessionHistoryController.clearPersistentCache] 的提取实现。
 * 后台线程调用 [SqliteChatHistoryCacheStore.clearAll]。
 */
internal class ClearPersistentCacheAction(
    private val sessionHistoryController: SessionHistoryController,
) {
    suspend operator fun invoke() {
        val store = sessionHistoryController.historyCacheStore
        store.clearAll()
    }
}
