package com.bravador.ai.ui.screens.shopping

import androidx.compose.runtime.MutableState

/** Closes what [state] shows: kinds 5 and 15 are the city sheet's close button in its two modes. */
class StateAction(
    private val state: MutableState<Boolean>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        state.value = false
    }
}
