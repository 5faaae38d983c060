package com.bravador.ai.auth

/**
 * What the API classes call after a 401: refreshes the session for the rejected access token and
 * answers Refreshed (retry with the new token), Failed, or AuthNone (nothing to refresh with).
 */
interface SuspendCall {
    suspend fun call(accessToken: String): TokenRefreshResult

    suspend operator fun invoke(accessToken: String): TokenRefreshResult = call(accessToken)
}
