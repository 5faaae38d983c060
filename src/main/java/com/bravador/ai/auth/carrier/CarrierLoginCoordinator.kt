/*
 * Runs the providers and keeps the one that succeeded in selectedProvider. That provider stays
 * selected until the next prefetch or a cancel clears it.
 */
package com.bravador.ai.auth.carrier

public class CarrierLoginCoordinator(
    private val providers: List<CarrierProvider>,
) {
    private var selectedProvider: CarrierProvider? = null

    // Tries the available providers in order; the first success wins, otherwise the last failure is returned.
    public suspend fun prefetch(): CarrierProviderResult {
        // Cleared first, so a run in which every provider fails leaves no selection from an
        // earlier call.
        selectedProvider = null
        var lastFailure: CarrierProviderResult.Failure? = null
        for (provider in providers.filter { it.isAvailable() }) {
            when (val result = provider.resolve()) {
                is CarrierProviderResult.Success -> {
                    selectedProvider = provider
                    return result
                }
                is CarrierProviderResult.Failure -> lastFailure = result
            }
        }
        // lastFailure is null here only when no provider was available, as with an empty list,
        // which yields NotConfigured.
        return lastFailure ?: CarrierProviderResult.Failure(CarrierFailureKind.NotConfigured)
    }

    public fun cancel() {
        // Releases every provider, not only the selected one.
        providers.forEach { it.release() }
        selectedProvider = null
    }
}
