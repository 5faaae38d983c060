package com.bravador.ai.auth

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Refreshes the login tokens after a 401. One refresh runs at a time. onSessionChanged runs after a
 * refresh that is saved, and after a refresh token the server refuses (400), which ends the session:
 * the login is cleared first.
 */
class SessionTokenRefresher(
    private val sessionStore: SessionStore,
    private val authApi: BravadorAuthApi,
    private val onSessionChanged: (suspend () -> Unit)? = null,
) : SuspendCall {
    private val mutex = Mutex()

    override suspend fun call(accessToken: String): TokenRefreshResult {
        mutex.withLock {
            val refreshToken = sessionStore.currentRefreshToken()
            if (refreshToken.isBlank()) return AuthNone
            val result = authApi.refreshToken(refreshToken, OAuthClientConfig())
            val refreshed = result.value
            if (result.isSuccess && refreshed != null && sessionStore.saveTokenRefresh(refreshed)) {
                onSessionChanged?.invoke()
                return Refreshed(refreshed.accessToken.orEmpty().trim())
            }
            if (result.statusCode == 400) {
                sessionStore.clearLogin()
                onSessionChanged?.invoke()
                return Failed("登录已过期，请重新登录", 400)
            }
            return Failed(result.message, result.statusCode)
        }
    }
}
