/*
 * Models a provider call's outcome as either a success carrying an authorization or a typed
 * failure.
 */
package com.bravador.ai.auth.carrier

public sealed interface CarrierProviderResult {
    /**
     * The next stage and the phone preview are optional and default to null.
     */
    public data class Success(
        val authorization: CarrierAuthorization,
        val nextStage: AuthStage? = null,
        val phone: CarrierPhonePreview? = null,
    ) : CarrierProviderResult

    /**
     * The raw result code is optional.
     */
    public data class Failure(
        val kind: CarrierFailureKind,
        val resultCode: String? = null,
    ) : CarrierProviderResult
}
