/*
 * Supplies the signed-in user's id for analytics from a session snapshot.
 */
package com.bravador.ai.analytics

import com.bravador.ai.auth.SessionStore

class AnalyticsUserIdProvider(
    val authRepository: SessionStore
) {
    /**
     * Returns null when logged out, when the id is missing or blank after trimming, or when
     * snapshot throws.
     */
    suspend fun currentUserId(): String? = runCatching {
        val session = authRepository.snapshot()
        session.userId?.takeIf { session.isLoggedIn }?.trim()?.takeIf { it.isNotEmpty() }
    }.getOrNull()
}
