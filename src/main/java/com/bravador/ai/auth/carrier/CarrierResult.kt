package com.bravador.ai.auth.carrier

/**
 * What a carrier provider answers: a value (the masked-number preview, or the authorization for
 * the server login), or the kind of failure with the SDK's result code when it gave one.
 */
sealed interface CarrierResult

data class CarrierAuthSuccess(val value: Any) : CarrierResult

data class CarrierFailure(val kind: CarrierFailureKind, val detail: String?) : CarrierResult
