package com.bravador.ai.savings

/**
 * Must stay equal to loadOnStart's argument, or retry diverges from start.
 */
internal suspend fun SavingsOrderListState.loadOnRetry() = load(3)
