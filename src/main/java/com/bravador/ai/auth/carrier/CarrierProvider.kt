package com.bravador.ai.auth.carrier

/**
 * prefetch calls resolve only on providers whose isAvailable returns true.
 */
public interface CarrierProvider {
    public fun isAvailable(): Boolean

    public suspend fun resolve(): CarrierProviderResult

    public suspend fun fetch(): CarrierProviderResult

    public fun release()
}
