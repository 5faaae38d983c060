/*
 * Runs block while holding HomeWidgetUsageStore.mutex, suspending until the lock is free.
 */
package com.bravador.ai.homewidget

import kotlinx.coroutines.sync.withLock

/** 在 [HomeWidgetUsageStore] 的互斥锁内执行 [block]。 */
internal suspend fun <T> locked(block: () -> T): T {
    HomeWidgetUsageStore.mutex.withLock { return block() }
}
