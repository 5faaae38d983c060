/*
 * Fetches one provider's order page by uid; getValue throws for an unknown provider.
 */
package com.bravador.ai.savings

internal suspend fun Map<String, SavingsOrderApi>.loadProviderOrderPage(provider: String, uid: String?) =
    getValue(provider).list(uid)
