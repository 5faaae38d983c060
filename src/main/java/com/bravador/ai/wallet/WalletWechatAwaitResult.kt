package com.bravador.ai.wallet

/**
 * Suspends until the result (WeChat's authorisation code) completes; rethrows if it completed exceptionally.
 */
internal suspend fun WalletAuthorization.awaitResult(): String {
    return result.await() as String
}
