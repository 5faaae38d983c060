package com.bravador.ai.savings

/**
 * getValue throws NoSuchElementException when the provider has no registered api.
 */
private suspend fun Map<String, SavingsOrderApi>.loadProviderOrderPage(provider: String, uid: String) =
    getValue(provider).loadOrderPage(uid)
