/*
 * A marker type with no members for the carrier screen's UI state. CarrierStateCallback narrows it
 * with instanceof to reach ReadyState.
 */
package com.bravador.ai.auth.carrier.ui;

public interface CarrierUiState {
}
