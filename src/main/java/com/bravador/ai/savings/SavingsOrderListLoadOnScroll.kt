package com.bravador.ai.savings

/**
 * The next page of every provider that has one (isRefresh: continue from each provider's cursor), where start and
 * retry load the first pages.
 */
internal suspend fun SavingsOrderListState.loadOnScroll() = load(isRefresh = true)
