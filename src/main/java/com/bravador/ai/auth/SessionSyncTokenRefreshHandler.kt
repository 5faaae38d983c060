package com.bravador.ai.auth

private class SessionSyncTokenRefreshHandler(
    private val handler: TokenRefreshHandler,
) {
    /**
     * Passes the expiration time string to the handler unchanged.
     */
    suspend fun refreshAccessToken(expirationTimeMs: String) {
        handler(expirationTimeMs)
    }
}
