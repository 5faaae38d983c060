package com.bravador.ai.savings

/**
 * Passes 1, the smallest value of the four load entry points.
 */
internal suspend fun SavingsOrderListState.loadOnEnd() = load(1)
