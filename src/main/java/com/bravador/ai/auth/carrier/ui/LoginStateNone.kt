package com.bravador.ai.auth.carrier.ui

/**
 * No masked number yet: the prefetch is running, or it failed and the screen moved to SMS.
 */
internal object LoginStateNone : CarrierUiState
