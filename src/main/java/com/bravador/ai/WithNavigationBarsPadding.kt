package com.bravador.ai

import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.ui.Modifier

/** Pads the content above the navigation bar. */
fun Modifier.withNavigationBarsPadding(): Modifier = this.navigationBarsPadding()
