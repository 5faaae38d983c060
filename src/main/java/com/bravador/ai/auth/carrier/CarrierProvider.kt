package com.bravador.ai.auth.carrier

/**
 * One carrier's one-tap SDK. The manager asks only providers whose isAvailable is true.
 */
public interface CarrierProvider {
    public val providerId: CarrierProviderId

    public val isAvailable: Boolean

    /** The masked number of this device (CarrierAuthSuccess of a CarrierPhonePreview). */
    public suspend fun prefetch(): CarrierResult

    /** The token for the server login (CarrierAuthSuccess of a CarrierAuthorization). */
    public suspend fun authorize(): CarrierResult

    public fun release()
}
