package com.bravador.ai.auth

private class SessionSyncTokenRefreshHandler(
    private val handler: TokenRefreshHandler,
) {
    /**
     * Passes the access token to the handler unchanged.
     */
    suspend fun refreshAccessToken(accessToken: String) {
        handler(accessToken)
    }
}
