/*
 * Holds the carrier phone preview for the ready UI state and prints it in its string form.
 */
package com.bravador.ai.auth.carrier.ui

import com.bravador.ai.auth.carrier.CarrierPhonePreview

internal data class ReadyState(
    val preview: CarrierPhonePreview,
) : CarrierUiState {
    override fun toString(): String = "Ready(preview=$preview)"
}
