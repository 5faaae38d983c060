/*
 * Holds the sheet's Compose state, starting false, zero or null, with the panel at
 * WebBrowserNavigationState(false, false, false, 1f).
 */
package com.bravador.ai

import androidx.compose.runtime.mutableStateOf

internal class BrowserSheetState {
    val panelState = mutableStateOf(WebBrowserNavigationState(false, false, false, 1f))
    val visible = mutableStateOf(false)
    val anchor = mutableStateOf<Float?>(null)
    val offsetX = mutableStateOf(0f)
    val offsetY = mutableStateOf(0f)
    val open = mutableStateOf(false)
    val count = mutableStateOf(0)
    val timestamp = mutableStateOf(0L)
}
