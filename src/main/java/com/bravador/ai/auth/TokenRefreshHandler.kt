package com.bravador.ai.auth

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Refreshes the sync tokens (the OAuth tokens of the code exchange) after a 401 from a sync
 * service. A refused refresh token (400) runs onSessionExpired; the login tokens stay.
 */
class TokenRefreshHandler(
    private val sessionStore: SessionStore,
    private val authApi: BravadorAuthApi,
    private val onSessionExpired: (suspend () -> Unit)? = null,
) : SuspendCall {
    private val mutex = Mutex()

    override suspend fun call(accessToken: String): TokenRefreshResult {
        mutex.withLock {
            val refreshToken = sessionStore.currentSyncRefreshToken()
            if (refreshToken.isBlank()) return AuthNone
            val result = authApi.refreshToken(refreshToken, OAuthClientConfig())
            val refreshed = result.value
            if (result.isSuccess && refreshed != null && sessionStore.saveSyncTokenRefresh(refreshed)) {
                return Refreshed(refreshed.accessToken.orEmpty().trim())
            }
            if (result.statusCode == 400) {
                onSessionExpired?.invoke()
                return Failed("登录已过期，请重新登录", 400)
            }
            return Failed(result.message, result.statusCode)
        }
    }
}
