/*
 * Suspending shorthand that returns the session store's current snapshot.
 */
package com.bravador.ai.homev2.container.actions

import com.bravador.ai.auth.SessionSnapshot
import com.bravador.ai.auth.SessionStore

/** 读取当前会话快照。 */
internal suspend fun SessionStore.snapshotNow(): SessionSnapshot {
    return snapshot()
}
