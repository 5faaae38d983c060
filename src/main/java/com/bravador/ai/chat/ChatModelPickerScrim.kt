package com.bravador.ai.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag

// The dimming behind a picker sheet (from ChatCompactModelSheet; the shopping city sheet draws it too).

@Composable
fun ChatModelPickerScrim(visible: Boolean) {
    val scrimMaxAlpha = 0.15f
    // Starts from the opposite state so the scrim fades towards the new one.
    val scrimAlpha = remember(visible) {
        Animatable(if (visible) 0f else scrimMaxAlpha)
    }
    // Each change of visible cancels the running fade and starts the one towards the new target.
    LaunchedEffect(visible) {
        scrimAlpha.animateTo(if (visible) scrimMaxAlpha else 0f)
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .drawBehind { drawRect(Color.Black.copy(alpha = scrimAlpha.value)) }
            .testTag("model-picker-scrim")
    )
}
