package com.bravador.ai.auth

/**
 * No refresh was possible (no refresh token stored), so the original reply stands.
 */
object AuthNone : TokenRefreshResult()
