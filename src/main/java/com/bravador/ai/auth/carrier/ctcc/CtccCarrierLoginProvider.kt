package com.bravador.ai.auth.carrier.ctcc

import android.content.Context
import com.bravador.ai.auth.carrier.CarrierFailure
import com.bravador.ai.auth.carrier.CarrierFailureKind
import com.bravador.ai.auth.carrier.CarrierProvider
import com.bravador.ai.auth.carrier.CarrierProviderId
import com.bravador.ai.auth.carrier.CarrierResult

/**
 * The China Telecom one-tap login. The app ships no SDK and no credentials for it, so the provider is
 * not available and the manager never asks it; a direct call reports NotConfigured.
 */
class CtccCarrierLoginProvider(context: Context) : CarrierProvider {
    override val providerId: CarrierProviderId = CarrierProviderId.Ctcc

    override val isAvailable: Boolean = false

    override suspend fun prefetch(): CarrierResult = CarrierFailure(CarrierFailureKind.NotConfigured, null)

    override suspend fun authorize(): CarrierResult = CarrierFailure(CarrierFailureKind.NotConfigured, null)

    override fun release() = Unit
}
