package com.bravador.ai

import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.ui.Modifier

/** Pads the content below the status bar. */
fun Modifier.withStatusBarsPadding(): Modifier = this.statusBarsPadding()
