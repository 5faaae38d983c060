package com.bravador.ai.homev2.input

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity

/**
 * Whether the keyboard is up for the home's input: the IME inset stands taller than the navigation
 * bar's while the input's field has focus. Rebuilt only when the input state, the insets or the density
 * change (HomeV2SearchKeyboardVisibility.java is its compiled form).
 */
@Composable
internal fun rememberHomeV2KeyboardVisible(inputUiState: InputUiState): State<Boolean> {
    val ime = WindowInsets.ime
    val navigationBars = WindowInsets.navigationBars
    val density = LocalDensity.current
    return remember(inputUiState, ime, navigationBars, density) {
        derivedStateOf { inputUiState.isFocused && ime.getBottom(density) > navigationBars.getBottom(density) }
    }
}
