package com.bravador.ai

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput

/**
 * A sheet's own surface: taps on it end there, so they never reach the dismiss area drawn behind
 * the sheet.
 */
fun Modifier.sheetSurface(): Modifier = pointerInput(Unit) { detectTapGestures() }
