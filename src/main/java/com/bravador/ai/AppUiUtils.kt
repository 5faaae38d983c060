package com.bravador.ai

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Shared UI pieces of the app shell.
 */
object AppUiUtils {

    fun readFlag(state: State<Boolean>): Boolean = state.value

    fun writeFlag(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }

    /** The plain background drawn behind the startup screens (splash and privacy consent). */
    @Composable
    fun StartupBackdrop() {
        Box(modifier = Modifier.fillMaxSize().background(Color.White))
    }
}
