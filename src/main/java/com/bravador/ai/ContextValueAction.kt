package com.bravador.ai

import android.content.Context
import com.bravador.ai.auth.carrier.CarrierPhonePreview

/** Opens the carrier's own service agreement shown on the one-tap login screen. */
class ContextValueAction(
    private val context: Context,
    private val kind: Int,
) : (CarrierPhonePreview) -> Unit {
    override fun invoke(preview: CarrierPhonePreview) {
        // A carrier without a terms page has nothing to open.
        openAgreementPage(context, preview.agreementUrl ?: return)
    }
}
