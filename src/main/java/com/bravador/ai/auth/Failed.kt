package com.bravador.ai.auth

/**
 * The refresh was tried and failed; either field may be null.
 */
data class Failed(val message: String?, val statusCode: Int?) : TokenRefreshResult()
