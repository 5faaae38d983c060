package com.bravador.ai.wallet

/**
 * Suspends until the result completes; rethrows if it completed exceptionally.
 */
internal suspend fun WalletAuthorization.awaitResult(): WXOpenId {
    return result.await()
}
