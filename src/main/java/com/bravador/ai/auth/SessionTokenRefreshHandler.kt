package com.bravador.ai.auth

private class SessionTokenRefreshHandler(
    private val handler: SessionTokenRefresher,
) {
    /**
     * Passes the access token to the handler unchanged.
     */
    suspend fun refreshAccessToken(accessToken: String) {
        handler(accessToken)
    }
}
