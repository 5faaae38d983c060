/*
 * Paints an animated browser-loading fill behind a composable. The companion modifier reads a
 * StateFlow of BrowserLoadingState from a composition local and collects it. Each new value
 * restarts an effect that drives two Animatables. The fill modifier reads those Animatables
 * through lambdas inside drawBehind, so their values are read only when drawing. If no flow is
 * provided, nothing is added.
 */
package com.bravador.ai.homev2.input

import androidx.compose.animation.core.Animatable
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import com.bravador.ai.backgroundLuminance
import com.bravador.ai.themedColor
import kotlinx.coroutines.flow.StateFlow

val LocalBrowserLoadingState = staticCompositionLocalOf<StateFlow<BrowserLoadingState>?> { null }

@Composable
fun Modifier.Companion.homeV2BrowserLoading(): Modifier {
    // The local defaults to null, so without a provided flow the plain Modifier companion is
    // returned and no fill is drawn.
    val loadingState = LocalBrowserLoadingState.current ?: return this
    val loading by loadingState.collectAsState()
    val fillProgress = remember { Animatable(0f) }
    val shellFillProgress = remember { Animatable(0f) }
    val sweepPhase = remember { mutableStateOf(BrowserLoadingState()) }
    // Keyed on the collected value, so each change cancels the running effect and launches a new
    // one. The remembered Animatables keep their current values across restarts.
    LaunchedEffect(loading) {
        homeV2BrowserLoadingEffect(
            fillProgress = fillProgress,
            shellFillProgress = shellFillProgress,
            sweepPhase = sweepPhase,
            loading = loading
        )
    }
    return homeV2BrowserLoadingFill(
        progress = { fillProgress.value },
        shellProgress = { shellFillProgress.value }
    )
}

@Composable
fun Modifier.homeV2BrowserLoadingFill(progress: () -> Float, shellProgress: () -> Float): Modifier {
    val fillColor = themedColor("#75A1CE", "#75A1CE")
    val trailingEdgeColor = themedColor("#5CBEF2", "#5CBEF2")
    val isDarkTheme = MaterialTheme.backgroundLuminance() < 0.5f
    // Backgrounds with luminance below 0.5 get 1.4 times the alpha, so 0.35 becomes 0.49.
    val loadingAlpha = if (isDarkTheme) 0.35f * 1.4f else 0.35f
    return drawBehind {
        drawBrowserLoadingSweep(
            progress = progress,
            fillColor = fillColor,
            alpha = loadingAlpha,
            trailingEdgeColor = trailingEdgeColor,
            shellProgress = shellProgress
        )
    }
}

/**
 * Loading snapshot for one tab; the defaults mean no tab, not loading, zero progress and no
 * failure.
 */
public data class HomeV2BrowserLoading(
  val tabId: String? = null,
  val isLoading: Boolean = false,
  val progress: Float = 0f,
  val failed: Boolean = false,
)
