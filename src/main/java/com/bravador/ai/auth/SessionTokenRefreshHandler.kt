package com.bravador.ai.auth

private class SessionTokenRefreshHandler(
    private val handler: SessionTokenRefresher,
) {
    /**
     * Passes the expiration time string to the handler unchanged.
     */
    suspend fun refreshAccessToken(expirationTimeMs: String) {
        handler(expirationTimeMs)
    }
}
