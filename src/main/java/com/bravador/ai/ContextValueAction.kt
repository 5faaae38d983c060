package com.bravador.ai

import android.content.Context
import com.bravador.ai.auth.carrier.CarrierPreview

/** Opens the carrier's own service agreement shown on the one-tap login screen. */
class ContextValueAction(
    private val context: Context,
    private val kind: Int,
) : (CarrierPreview) -> Unit {
    override fun invoke(preview: CarrierPreview) {
        openAgreementPage(context, preview.agreementUrl)
    }
}
