package com.bravador.ai

import android.content.Context
import com.bravador.ai.auth.carrier.CarrierPhonePreview

/** Opens the carrier's own service agreement shown on the one-tap login screen. */
class ContextValueAction(
    private val context: Context,
    private val kind: Int,
) : (CarrierPhonePreview) -> Unit {
    override fun invoke(preview: CarrierPhonePreview) {
        // A carrier that names no agreement page leaves nothing to open.
        preview.agreementUrl?.let { openAgreementPage(context, it) }
    }
}
