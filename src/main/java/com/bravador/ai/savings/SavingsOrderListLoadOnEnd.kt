package com.bravador.ai.savings

/**
 * Passes true as isRefresh, as loadOnScroll does: the next page of every provider that has one.
 */
internal suspend fun SavingsOrderListState.loadOnEnd() = load(true)
