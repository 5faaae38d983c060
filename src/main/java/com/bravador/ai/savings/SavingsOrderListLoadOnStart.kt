package com.bravador.ai.savings

/**
 * Loads with load's defaults, as loadOnRetry does, so start and retry load alike.
 */
internal suspend fun SavingsOrderListState.loadOnStart() = load()
