package com.bravador.ai.savings

/**
 * Passes 2, unlike start and retry (3) and end (1).
 */
internal suspend fun SavingsOrderListState.loadOnScroll() = load(2)
