package com.bravador.ai.auth.carrier

/**
 * Picks the carrier of this device: the first available provider whose prefetch gives a masked
 * number is kept for the authorization.
 */
class CarrierLoginManager(
    private val providers: List<CarrierProvider>,
) {
    private var selectedProvider: CarrierProvider? = null

    // The first success wins, otherwise the last failure is returned; no available provider
    // yields NotConfigured.
    suspend fun fetchPhonePreview(): CarrierResult {
        selectedProvider = null
        var lastFailure: CarrierFailure? = null
        for (provider in providers.filter { it.isAvailable }) {
            when (val result = provider.prefetch()) {
                is CarrierAuthSuccess -> {
                    selectedProvider = provider
                    return result
                }
                is CarrierFailure -> lastFailure = result
            }
        }
        return lastFailure ?: CarrierFailure(CarrierFailureKind.NotConfigured, null)
    }

    suspend fun authorize(): CarrierResult =
        selectedProvider?.authorize() ?: CarrierFailure(CarrierFailureKind.NotConfigured, null)

    fun release() {
        providers.forEach { it.release() }
        selectedProvider = null
    }
}
