package com.bravador.ai.savings

/**
 * Passes the same argument as loadOnRetry, so start and retry load alike.
 */
internal suspend fun SavingsOrderListState.loadOnStart() = load(3)
