package com.bravador.ai.savings

/**
 * Must load as loadOnStart does (load's defaults), or retry diverges from start.
 */
internal suspend fun SavingsOrderListState.loadOnRetry() = load()
