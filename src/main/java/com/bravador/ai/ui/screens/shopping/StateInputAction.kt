package com.bravador.ai.ui.screens.shopping

import androidx.compose.runtime.MutableState

/** Keeps typed text in [state]: kinds 3 and 12 are the city sheet's search field in its two modes. */
class StateInputAction(
    private val state: MutableState<String>,
    private val kind: Int,
) : (String) -> Unit {
    override fun invoke(text: String) {
        state.value = text
    }
}
