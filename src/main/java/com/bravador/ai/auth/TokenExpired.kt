package com.bravador.ai.auth

/**
 * Logged with the "expired status=400" messages when the server refuses a refresh token.
 */
class TokenExpired : IllegalStateException("refresh token expired")
