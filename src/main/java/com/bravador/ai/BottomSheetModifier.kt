package com.bravador.ai

import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.ui.Modifier

/** A sheet at the bottom of the screen: its content stays above the navigation bar (written from the payment sheet's call). */
fun Modifier.asBottomSheet(): Modifier = navigationBarsPadding()
